package com.pelrofen.zdao.util;

import android.app.Activity;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps contact details (phone numbers, e-mail addresses, QQ numbers) out of the profile's text
 * fields: contacts are shared only through the contact settings.
 */
public class ContactSyncHelper {
    private static final ContactSyncHelper instance = new ContactSyncHelper();
    private static final Pattern CONTACT = Pattern.compile(
            "1[3-9]\\d{9}|[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+|\\d{5,}");
    private static final String[] FIELD_NAMES = {"公司", "职位", "部门", "姓名"};

    public static ContactSyncHelper getInstance() {
        return instance;
    }

    /**
     * The first contact detail found in the text; null when there is none.
     */
    public String findContactInfo(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = CONTACT.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * True (the text must not be saved) when the text holds a contact detail; the user is told
     * which field to change. field: 0 company, 1 position, 2 department, 3 name.
     */
    public boolean checkContactInfo(Activity activity, int field, String text) {
        if (findContactInfo(text) == null) {
            return false;
        }
        String fieldName = field >= 0 && field < FIELD_NAMES.length ? FIELD_NAMES[field] : "资料";
        CommonUtil.showMessage(fieldName + "中不能填写联系方式");
        return true;
    }

    /**
     * True (the text must not be sent) when a comment holds a contact detail; the user is told.
     */
    public boolean containsSensitiveWord(Activity activity, String text) {
        if (findContactInfo(text) == null) {
            return false;
        }
        CommonUtil.showMessage("评论中不能包含联系方式");
        return true;
    }

    /**
     * True (the category is not taken) when a typed category holds a contact detail; the user is
     * told so.
     */
    public boolean handleCustomCategory(Activity activity, String category) {
        if (findContactInfo(category) == null) {
            return false;
        }
        CommonUtil.showMessage("标签中不能填写联系方式");
        return true;
    }
}

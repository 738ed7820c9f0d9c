package com.pelrofen.zdao.util;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.cache.CacheFileManager;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps contact details (phone numbers, e-mail addresses, QQ numbers) out of the profile's text
 * fields: contacts are shared only through the contact settings. Comments are also checked
 * against the server's sensitive words.
 */
public class ContactSyncHelper {
    private static final ContactSyncHelper instance = new ContactSyncHelper();
    private static final String CACHE_SENSITIVE = "sensitive_words";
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
     * Keeps the server's sensitive words with their version_time; the server sends the words only
     * when they changed since the kept version.
     */
    public void loadSensitiveWords() {
        JsonObject kept = CacheFileManager.getInstance().getCache(JsonObject.class, CACHE_SENSITIVE, CACHE_SENSITIVE);
        String version = kept != null && kept.has("version_time") ? kept.get("version_time").getAsString() : null;
        ApiClient.getInstance().loadSensitiveWords(version, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(BaseEntity<JsonObject> result) {
                if (result.getData() != null && result.getData().has("words")) {
                    CacheFileManager.getInstance().saveCache(result.getData(), CACHE_SENSITIVE, CACHE_SENSITIVE);
                }
            }
        });
    }

    /**
     * True (the text must not be sent) when a comment holds one of the kept sensitive words or a
     * contact detail; the user is told.
     */
    public boolean containsSensitiveWord(Activity activity, String text) {
        JsonObject kept = CacheFileManager.getInstance().getCache(JsonObject.class, CACHE_SENSITIVE, CACHE_SENSITIVE);
        for (JsonElement word : kept == null ? new JsonArray() : kept.getAsJsonArray("words")) {
            if (text != null && text.contains(word.getAsString())) {
                CommonUtil.showMessage("评论中含有敏感词“" + word.getAsString() + "”，请修改");
                return true;
            }
        }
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

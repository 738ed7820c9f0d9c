package com.pelrofen.zdao.util;

import android.app.Activity;
import android.text.TextUtils;

import com.pelrofen.zdao.view.dialog.CommonDialog;

import java.util.regex.Pattern;

/**
 * Checks the card fields before they go to the server. With showTip the user is told what is
 * wrong; page is the screen asking, for the log.
 */
public class InputValidator {
    private static final String TAG = "InputValidator";
    /**
     * Letters of any script, spaces and the middle dot of foreign names.
     */
    private static final Pattern NAME = Pattern.compile("[\\p{L} ·•.]{2,20}");

    /**
     * A name of 2 to 20 letters, without digits or symbols.
     */
    public static boolean checkName(String name, boolean showTip) {
        if (name != null && NAME.matcher(name.trim()).matches()) {
            return true;
        }
        if (showTip) {
            CommonUtil.showMessage("请输入2-20个字的真实姓名");
        }
        return false;
    }

    /**
     * A company name of 2 to 50 characters that is not only digits; requireCompanyId: it must have
     * been picked from the company list; allowEmpty: no company passes.
     */
    public static boolean checkCompany(Activity activity, String companyId, String company, String page,
                                       boolean requireCompanyId, boolean showTip, boolean allowEmpty) {
        String message = null;
        if (TextUtils.isEmpty(company)) {
            if (allowEmpty) {
                return true;
            }
            message = "请填写公司名称";
        } else if (company.trim().length() < 2 || company.length() > 50) {
            message = "公司名称应为2-50个字";
        } else if (TextUtils.isDigitsOnly(company.trim())) {
            message = "请填写正确的公司名称";
        } else if (requireCompanyId && TextUtils.isEmpty(companyId)) {
            message = "请从列表中选择公司";
        }
        return report(page, message, showTip);
    }

    /**
     * A position of 2 to 30 characters that is not only digits.
     */
    public static boolean checkPosition(Activity activity, String page, String position, boolean showTip, boolean allowEmpty) {
        String message = null;
        if (TextUtils.isEmpty(position)) {
            if (allowEmpty) {
                return true;
            }
            message = "请填写职位";
        } else if (position.trim().length() < 2 || position.length() > 30) {
            message = "职位应为2-30个字";
        } else if (TextUtils.isDigitsOnly(position.trim())) {
            message = "请填写正确的职位";
        }
        return report(page, message, showTip);
    }

    private static boolean report(String page, String message, boolean showTip) {
        if (message == null) {
            return true;
        }
        LogUtil.info(TAG, page + ": " + message);
        if (showTip) {
            CommonUtil.showMessage(message);
        }
        return false;
    }

    /**
     * The server refused the card for sensitive words (keywords, comma separated): tells the user
     * which field holds them. onModify runs when the user goes to change it, onCancel otherwise.
     */
    public static void showSensitiveWordDialog(Activity activity, String page, String keywords, String name,
                                               String company, String companyId, String position,
                                               CommonDialog.ConfirmListener onModify,
                                               CommonDialog.ConfirmListener onCancel) {
        String field = "资料";
        if (!TextUtils.isEmpty(keywords)) {
            for (String keyword : keywords.split("[,，]")) {
                if (keyword.isEmpty()) {
                    continue;
                }
                if (name != null && name.contains(keyword)) {
                    field = "姓名";
                } else if (company != null && company.contains(keyword)) {
                    field = "公司";
                } else if (position != null && position.contains(keyword)) {
                    field = "职位";
                } else {
                    continue;
                }
                break;
            }
        }
        LogUtil.info(TAG, page + ": sensitive words " + keywords + " in " + field);
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(TextUtils.isEmpty(keywords) ? field + "中含有敏感词，请修改"
                : field + "中含有敏感词“" + keywords + "”，请修改");
        dialog.setPositiveButton("去修改", onModify);
        dialog.setNegativeButton("取消", onCancel);
        if (!CommonUtil.isActivityFinishing(activity)) {
            dialog.show();
        }
    }
}

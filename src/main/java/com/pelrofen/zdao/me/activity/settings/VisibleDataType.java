package com.pelrofen.zdao.me.activity.settings;

import com.pelrofen.zdao.pro.R;

/**
 * The contact details whose visibility can be set; value is the detail's key in
 * profile/contact_pri_set.
 */
public enum VisibleDataType {
    MOBILE("mobile", R.string.visible_title_mobile),
    EMAIL("email", R.string.visible_title_email),
    QQ("qq", R.string.visible_title_qq),
    WEIXIN("weixin", R.string.visible_title_weixin);

    private final String value;
    private final int titleRes;

    VisibleDataType(String value, int titleRes) {
        this.value = value;
        this.titleRes = titleRes;
    }

    public String getValue() {
        return value;
    }

    public int getTitleRes() {
        return titleRes;
    }
}

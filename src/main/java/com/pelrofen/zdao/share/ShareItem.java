package com.pelrofen.zdao.share;

/**
 * A share target picked in ShareChooserDialog: 2 WeChat chat, 3 WeChat timeline, 4 QQ, 7 long
 * screenshot, 8 copy link, 9 other apps.
 */
public class ShareItem {
    private final int type;

    public ShareItem(int type) {
        this(type, null, 0);
    }

    public int getType() {
        return type;
    }
    private final String name;
    private final int iconRes;

    public ShareItem(int type, String name, int iconRes) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}

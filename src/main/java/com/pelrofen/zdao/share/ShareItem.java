package com.pelrofen.zdao.share;

/**
 * One channel of the share dialog: its type (2 WeChat mini program, 3 WeChat, 4 QQ, 7 long
 * screenshot, 8 copy link, 9 system share), label and icon.
 */
public class ShareItem {
    private final int type;
    private final String name;
    private final int iconRes;

    public ShareItem(int type, String name, int iconRes) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}

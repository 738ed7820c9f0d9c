/*
 * Holds one share request. The target type and image URL are fixed at construction, while the
 * title, description and page URL can be replaced later.
 */
package com.pelrofen.zdao.jsbridge.entity;

/**
 * What to share and where: the target (TYPE_*), title, description, image and page URL.
 */
public class ShareToData {
    /**
     * The constructor stores any int as the type without checking it against these two values.
     */
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_WXCIRCLE = 2;

    private int type;
    private String title;
    private String desp;
    private String imgUrl;
    private String url;

    public ShareToData(int type, String title, String desp, String imgUrl, String url) {
        this.type = type;
        this.title = title;
        this.desp = desp;
        this.imgUrl = imgUrl;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

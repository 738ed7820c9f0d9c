/*
 * Holds the four on/off flags that Gson maps to and from a contact detail's "flags" object, each
 * under its JSON key, where 1 lets that group see the detail.
 */
package com.pelrofen.zdao.me.model;

import com.google.gson.annotations.SerializedName;

/**
 * Who else may see a contact detail whose range is "chosen users": 1 allows, 0 not.
 */
public class VisibleItemFlags {
    // 认证用户
    @SerializedName("auth")
    private int auth;
    // 我关注的人
    @SerializedName("following")
    private int following;
    // 关注我的人
    @SerializedName("followed")
    private int followed;
    // 互相关注
    @SerializedName("double_follow")
    private int doubleFollow;

    /**
     * The arguments come in the order auth, following, followed, doubleFollow. For example, new
     * VisibleItemFlags(1, 0, 0, 1) lets authenticated users and mutual follows see the detail.
     */
    public VisibleItemFlags(int auth, int following, int followed, int doubleFollow) {
        this.auth = auth;
        this.following = following;
        this.followed = followed;
        this.doubleFollow = doubleFollow;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getDoubleFollow() {
        return doubleFollow;
    }

    public void setDoubleFollow(int doubleFollow) {
        this.doubleFollow = doubleFollow;
    }
}

package com.pelrofen.zdao.home.contactbook.entity;

/**
 * Response data of its endpoint in the ZdaoApi services: a group's name, avatar and member count.
 */
public class GroupInfoData {
    @com.google.gson.annotations.SerializedName(value = "group_name", alternate = {"name"})
    private String name;
    @com.google.gson.annotations.SerializedName(value = "group_avatar", alternate = {"avatar"})
    private String avatar;
    @com.google.gson.annotations.SerializedName(value = "member_count", alternate = {"memberCount"})
    private int memberCount;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getMemberCount() {
        return memberCount;
    }
}

package com.pelrofen.zdao.home.contactbook.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A group chat's info from exhibition_group/group_info: its name.
 */
public class GroupInfoData {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}

/*
 * Gson fills the group's id and display name from group_id and group_name; each stays null when
 * the server leaves its key out.
 */
package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A user's public group (zdim/c_view_user_pub_group).
 */
public class ViewUserPubGroupData {
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("group_name")
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}

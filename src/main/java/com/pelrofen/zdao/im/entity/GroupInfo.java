/*
 * Holds one public group as three strings that the constructor sets once and the getters only
 * read.
 */
package com.pelrofen.zdao.im.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A person's public group: the owner's cpId, the group's id and name.
 */
public class GroupInfo {
    /**
     * The annotations map snake_case JSON keys such as group_id onto the camelCase fields.
     */
    @SerializedName("cp_id")
    private String cpId;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("group_name")
    private String groupName;

    /**
     * All three arguments are Strings, so passing them in the wrong order still compiles.
     */
    public GroupInfo(String cpId, String groupId, String groupName) {
        this.cpId = cpId;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getCpId() {
        return cpId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}

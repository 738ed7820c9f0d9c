/*
 * Gson model of the first-login recommendation: a list of groups, each with an id, a name and an
 * avatar. The id is read from either "group_id" or "groupId"; absent fields, or the list itself,
 * stay null.
 */
package com.pelrofen.zdao.im.group.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The groups recommended to a user at first login.
 */
public class FirstLoginRecommendGroupEntity {
    private List<GroupData> groups;

    public List<GroupData> getGroups() {
        return groups;
    }

    public static class GroupData {
        @SerializedName(value = "group_id", alternate = {"groupId"})
        private String groupId;
        private String name;
        private String avatar;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}

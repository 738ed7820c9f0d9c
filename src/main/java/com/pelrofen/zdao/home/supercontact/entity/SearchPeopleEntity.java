package com.pelrofen.zdao.home.supercontact.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a people search: the people found and the total the search has.
 */
public class SearchPeopleEntity {
    @SerializedName("total")
    private int total;
    @SerializedName("items")
    private Item[] items;

    public int getTotal() {
        return total;
    }

    public Item[] getItems() {
        return items;
    }

    /**
     * A person as the search returns them.
     */
    public static class Item {
        @SerializedName("cp_id")
        public String cpId;
        @SerializedName("name")
        public String name;
        @SerializedName("phone")
        public String phone;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("company")
        public String company;
        @SerializedName("position")
        public String position;
        @SerializedName("utype")
        public int userType;
        @SerializedName("is_follow")
        public int isFollow;
    }
}

package com.pelrofen.zdao.home.supercontact.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the companies of a tag, with the total the tag has.
 */
public class TagCompanyResponseData {
    @SerializedName("total")
    private int total;
    @SerializedName("list")
    private TagCompanyEntity[] tagCompanyEntities;

    public int getTotal() {
        return total;
    }

    public TagCompanyEntity[] getTagCompanyEntities() {
        return tagCompanyEntities;
    }
}

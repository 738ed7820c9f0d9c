/*
 * Gson model of a company under a tag: its id, name, logo and follow state.
 */
package com.pelrofen.zdao.home.supercontact.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A company linked to an address-book tag; followStatus 1 means followed.
 */
public class TagCompanyEntity {
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("logo")
    private String logo;
    @SerializedName("follow_status")
    private int followStatus;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * The only setter, so a caller can change the follow state locally and rebind the row without
     * fetching again.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}

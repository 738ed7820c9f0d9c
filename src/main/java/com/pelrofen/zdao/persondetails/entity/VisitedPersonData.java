/*
 * Holds one person parsed by Gson from a JSON object, each field filled from the key named in its
 * SerializedName, and hands the values to a list row through the PersonViewData getters. Only
 * getCpId belongs to this class alone; the other getters answer the interface. There are no
 * setters, so values come only from parsing.
 */
package com.pelrofen.zdao.persondetails.entity;

import com.google.gson.annotations.SerializedName;
import com.pelrofen.zdao.persondetails.viewholder.PersonViewData;

import java.util.List;

/**
 * One row of VisitedPersonEntity, shown with PersonInfoViewHolder.
 */
public class VisitedPersonData implements PersonViewData {
    @SerializedName("cp_id")
    private String cpId;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("active")
    private String active;
    /**
     * The JSON key is "position" while the getter is getJobName; renaming one side alone breaks
     * the mapping.
     */
    @SerializedName("position")
    private String jobName;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("tags")
    private List<String> tags;
    /**
     * When either key is absent from the JSON, its flag stays false.
     */
    @SerializedName("is_vip")
    private boolean vip;
    @SerializedName("is_auth")
    private boolean auth;

    public String getCpId() {
        return cpId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getActive() {
        return active;
    }

    @Override
    public String getJobName() {
        return jobName;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public boolean isVip() {
        return vip;
    }

    @Override
    public boolean isAuth() {
        return auth;
    }
}

/*
 * Holds the user's card as Gson parses it from query_profile, and five card fields have setters
 * that edit it in place. Flags arrive as ints and read as true only when exactly 1. Equality and
 * hashing both serialize the whole object with the shared GsonHelper instance and compare the JSON
 * text, so every field takes part, integrity included.
 */
package com.pelrofen.zdao.api.retrofit.entity.userapientity;

import com.google.gson.annotations.SerializedName;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;

/**
 * Answer of query_profile: the user's card. Two profiles are equal when all their fields are.
 */
public class ProfileData {
    @SerializedName("cp_id")
    private String cpId;
    @SerializedName("name")
    private String name;
    @SerializedName("company")
    private String company;
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("position")
    private String position;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("department")
    private String department;
    @SerializedName("business")
    private String business;
    /**
     * Any value other than 1 reads as false in isAuth, including the 0 a missing key leaves; the
     * other int flags work the same way.
     */
    @SerializedName("is_auth")
    private int auth;
    @SerializedName("is_vip")
    private int vip;
    @SerializedName("is_business_vip")
    private int businessVip;
    @SerializedName("business_vip_text")
    private String businessVipText;
    @SerializedName("is_default_avatar")
    private int defaultAvatar;
    @SerializedName("is_default_name")
    private int defaultName;

    public String getCpId() {
        return cpId;
    }

    public String getName() {
        return name;
    }

    /**
     * Each setter changes the JSON that equals and hashCode compare, so a profile edited while it
     * is a key in a hash set or map is no longer found there.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDepartment() {
        return department;
    }

    public String getBusiness() {
        return business;
    }

    public boolean isAuth() {
        return auth == 1;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public boolean isBusinessVip() {
        return businessVip == 1;
    }

    public String getBusinessVipText() {
        return businessVipText;
    }

    public boolean isDefaultAvatar() {
        return defaultAvatar == 1;
    }

    public boolean isDefaultName() {
        return defaultName == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProfileData)) return false;
        // Two plain ProfileData objects write their fields in the same order. The default Gson
        // leaves null fields out, so a null avatar matches a missing one but not an empty string,
        // whose JSON carries "avatar":"".
        return GsonHelper.getGson().toJson(this).equals(GsonHelper.getGson().toJson(o));
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON that equals compares, so equal profiles hash alike; each call
        // serializes the whole object.
        return GsonHelper.getGson().toJson(this).hashCode();
    }

    /**
     * How complete the profile is, as a percentage text such as "80%".
     */
    @SerializedName("integrity")
    private String integrity;

    public String getIntegrity() {
        return integrity;
    }
}

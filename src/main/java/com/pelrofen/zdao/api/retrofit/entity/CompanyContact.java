/*
 * Gson fills one contact from the server's JSON, binding each field to its key through
 * SerializedName, and the getters hand the values back unchanged except for two derived views,
 * isFollow and getDepartmentAndPosition. After parsing, only followStatus, feedBackStatus and
 * contactPhone can change, through their setters.
 */
package com.pelrofen.zdao.api.retrofit.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An employee of a company as the company page lists them: who they are, their badges, and how
 * they can be reached (a plain phone, or a cipher to be unlocked when feedBackStatus is 3).
 */
public class CompanyContact implements Serializable {
    @SerializedName("utype")
    private int utype;
    @SerializedName("head_icon")
    private String headIcon;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("name")
    private String name;
    @SerializedName("vip_flag")
    private int vipFlag;
    @SerializedName("auth_flag")
    private int authFlag;
    @SerializedName("cp_id")
    private String cpId;
    /**
     * Read only through isFollow, where 1 means followed and any other value, including the 0 a
     * missing key leaves, means not followed.
     */
    @SerializedName("follow_status")
    private int followStatus;
    @SerializedName("last_active_text")
    private String lastActiveText;
    @SerializedName("department")
    private String department;
    @SerializedName("position")
    private String position;
    @SerializedName("business")
    private String business;
    @SerializedName("phone_icon")
    private int phoneIcon;
    /**
     * The value 3 marks a contact whose phone sits in cipherText; setFeedBackStatus lets the
     * status change in place without parsing a new answer.
     */
    @SerializedName("feedback_status")
    private int feedBackStatus;
    @SerializedName("cipher_text")
    private String cipherText;
    @SerializedName("contact_phone")
    private String contactPhone;

    public int getUtype() {
        return utype;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public int getAuthFlag() {
        return authFlag;
    }

    public String getCpId() {
        return cpId;
    }

    public boolean isFollow() {
        return followStatus == 1;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getLastActiveText() {
        return lastActiveText;
    }

    /**
     * Department and position joined by separator, leaving out an empty one; "" when both are
     * empty.
     */
    public String getDepartmentAndPosition(String separator) {
        // TextUtils.isEmpty treats null as empty too, so a missing key is skipped like an empty
        // string. For example, department "Sales", position "Manager" and separator " / " give
        // "Sales / Manager", while position null gives "Sales".
        if (TextUtils.isEmpty(department)) {
            return TextUtils.isEmpty(position) ? "" : position;
        }
        if (TextUtils.isEmpty(position)) {
            return department;
        }
        return department + separator + position;
    }

    public String getBusiness() {
        return business;
    }

    public int getPhoneIcon() {
        return phoneIcon;
    }

    public int getFeedBackStatus() {
        return feedBackStatus;
    }

    public void setFeedBackStatus(int feedBackStatus) {
        this.feedBackStatus = feedBackStatus;
    }

    public String getCipherText() {
        return cipherText;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * Overwrites the parsed phone; it neither clears cipherText nor changes feedBackStatus, so
     * those have to be updated separately.
     */
    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}

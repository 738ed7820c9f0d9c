package com.pelrofen.zdao.home.supercontact.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One person of a contact list. userType: 0 an app user whose page is open, 3 an address-book
 * contact without an account (invited by SMS), others shown to members only. relationStatus 1
 * means followed.
 */
public class ContactPeopleEntity {
    @SerializedName("cp_id")
    private String cpId;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("phone")
    private String phone;
    @SerializedName("company")
    private String company;
    @SerializedName("position")
    private String position;
    @SerializedName("user_type")
    private int userType;
    @SerializedName("relation_status")
    private int relationStatus;
    @SerializedName("invite_status")
    private int inviteStatus;

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    /**
     * 1 when an invite was already sent to this contact.
     */
    public int getInviteStatus() {
        return inviteStatus;
    }
}

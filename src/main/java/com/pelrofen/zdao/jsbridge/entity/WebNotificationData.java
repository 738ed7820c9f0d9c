/*
 * Gson fills the three fields from a web page's JSON under the keys given in the SerializedName
 * annotations. Callers branch on the kind of notification through the is* methods, which compare
 * type with the TYPE_ constants.
 */
package com.pelrofen.zdao.jsbridge.entity;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

/**
 * A notification from a web page: its type says what changed, extra_string and data say about
 * what.
 */
public class WebNotificationData {
    /**
     * Matching is exact and case-sensitive, so a type outside these five makes every is* method
     * return false.
     */
    public static final String TYPE_SET_PSWD = "setPswd";
    public static final String TYPE_MODIFY_PROFILE = "modifyProfile";
    public static final String TYPE_CLAIM_STATUS_CHANGE = "claimStatusChange";
    public static final String TYPE_CONTACT_CHANGE = "contactChange";
    public static final String TYPE_COMPANY_DETAIL = "companyDetail";

    @SerializedName("type")
    private String type;
    @SerializedName("extra_string")
    private String extraString;
    @SerializedName("data")
    private Data data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtraString() {
        return extraString;
    }

    public void setExtraString(String extraString) {
        this.extraString = extraString;
    }

    /**
     * Null when the JSON carried no data object; only its id is exposed.
     */
    public Data getData() {
        return data;
    }

    /**
     * Each check is written as constant.equals(type), so a missing or null type returns false
     * instead of throwing.
     */
    public boolean isSetPswd() {
        return TYPE_SET_PSWD.equals(type);
    }

    public boolean isModifyProfile() {
        return TYPE_MODIFY_PROFILE.equals(type);
    }

    public boolean isClaimStatusChange() {
        return TYPE_CLAIM_STATUS_CHANGE.equals(type);
    }

    public boolean isContactChange() {
        return TYPE_CONTACT_CHANGE.equals(type);
    }

    public boolean isCompanyDetail() {
        return TYPE_COMPANY_DETAIL.equals(type);
    }

    /**
     * The record the notification is about.
     */
    public static class Data {
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }
}

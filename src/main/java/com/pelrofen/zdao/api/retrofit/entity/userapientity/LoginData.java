/*
 * Carries the login answer as Gson builds it: each field takes the JSON key named in its
 * SerializedName, and a key missing from the answer leaves its field null. There are getters but
 * no setters, so the object is only read after parsing. The nested APIList holds six service
 * hosts; UpdateTokenData reuses the type, and CacheStore keeps it as JSON for later launches.
 */
package com.pelrofen.zdao.api.retrofit.entity.userapientity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of login, wechat_login and regist_by_mobile.
 */
public class LoginData {
    @SerializedName("token")
    private String token;
    @SerializedName("userid")
    private String userid;
    @SerializedName("credential")
    private String credential;
    @SerializedName("login_type")
    private String loginType;
    /**
     * Null when the answer has no api_list key, so a caller must check it before reading a host.
     */
    @SerializedName("api_list")
    private APIList apiList;

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * What the server gives to log in again later without the user (AccountManager.reLogin).
     */
    public String getCredential() {
        return credential;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * Returns the object Gson built, not a copy.
     */
    public APIList getAPIList() {
        return apiList;
    }

    /**
     * The API hosts the server assigns to this user, one per service key (see ApiBaseUrl).
     */
    public static class APIList {
        @SerializedName("ac_api")
        private String acApi;
        @SerializedName("ms_api")
        private String msApi;
        @SerializedName("yapi")
        private String yapi;
        @SerializedName("u_api")
        private String uApi;
        @SerializedName("fsapi")
        private String fsapi;
        @SerializedName("sapi")
        private String sapi;

        public String getAcApi() {
            return acApi;
        }

        public String getMsApi() {
            return msApi;
        }

        public String getYapi() {
            return yapi;
        }

        public String getUApi() {
            return uApi;
        }

        public String getFsapi() {
            return fsapi;
        }

        public String getSapi() {
            return sapi;
        }
    }
}

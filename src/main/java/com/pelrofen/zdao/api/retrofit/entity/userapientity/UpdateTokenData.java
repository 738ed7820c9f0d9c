package com.pelrofen.zdao.api.retrofit.entity.userapientity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of update_token: the new token and the API hosts that go with it.
 */
public class UpdateTokenData {
    @SerializedName("token")
    private String token;
    @SerializedName("api_list")
    private LoginData.APIList apiList;

    public String getToken() {
        return token;
    }

    public LoginData.APIList getAPIList() {
        return apiList;
    }
}

package com.pelrofen.zdao.api.retrofit.entity.userapientity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of token_check: the user id the token belongs to.
 */
public class TokenCheckData {
    @SerializedName("userid")
    private String userid;

    public String getUserid() {
        return userid;
    }
}

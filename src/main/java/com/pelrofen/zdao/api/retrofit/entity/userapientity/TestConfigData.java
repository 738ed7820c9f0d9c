package com.pelrofen.zdao.api.retrofit.entity.userapientity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's feature switches for this client (GET test_config).
 */
public class TestConfigData {
    /**
     * 1: inviting a friend gives the friend VIP.
     */
    @SerializedName("att_new_user_flag")
    private int attNewUserFlag;

    public int getAttNewUserFlag() {
        return attNewUserFlag;
    }
}

package com.pelrofen.zdao.account;

/**
 * The user asked to log in with an SMS code instead.
 */
public interface VcodeLoginCallback {
    void onVcodeLogin();
}

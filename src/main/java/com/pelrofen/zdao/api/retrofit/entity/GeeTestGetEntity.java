package com.pelrofen.zdao.api.retrofit.entity;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The captcha parameters our server registers with GeeTest (the SDK's "api1" answer), and the id
 * of the captcha to validate against later.
 */
public class GeeTestGetEntity {
    @SerializedName("gt")
    private String gt;
    @SerializedName("challenge")
    private String challenge;
    @SerializedName("success")
    private int success;
    @SerializedName("new_captcha")
    private boolean newCaptcha;
    @SerializedName("captcha_id")
    private String captchaId;

    public String getCaptchaId() {
        return captchaId;
    }

    /**
     * The api1 JSON the SDK reads: gt, challenge, success, new_captcha.
     */
    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("gt", gt)
                    .put("challenge", challenge)
                    .put("success", success)
                    .put("new_captcha", newCaptcha)
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

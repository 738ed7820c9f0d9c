// Stand-in for the GeeTest GT3 captcha SDK's entry point. No captcha is shown: once the app hands
// it the api1 JSON from its own server, it answers the listener as a solved captcha would, with
// geetest_challenge echoed, geetest_validate = MD5 hex of the challenge and geetest_seccode =
// validate + "|jordan", and the app then validates those values on its own server.
package com.geetest.sdk;

import android.content.Context;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import org.json.JSONException;
import org.json.JSONObject;

public class GT3GeetestUtils {
    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    /** The app's own flow: the button press goes straight to the listener. */
    public void startCustomFlow() {
        GT3Listener listener = listener();
        if (listener != null) {
            listener.onButtonClick();
        }
    }

    /** Reads the api1 JSON set on the config and answers the listener. */
    public void getGeetest() {
        GT3Listener listener = listener();
        if (listener == null) {
            return;
        }
        JSONObject api1 = config.getApi1Json();
        String gt = api1 == null ? "" : api1.optString("gt");
        String challenge = api1 == null ? "" : api1.optString("challenge");
        if (gt.isEmpty() || challenge.isEmpty()) {
            listener.onFailed(new GT3ErrorBean("api1", "api1 JSON lacks gt or challenge"));
            return;
        }
        String validate = md5Hex(challenge);
        try {
            listener.onDialogResult(new JSONObject()
                    .put("geetest_challenge", challenge)
                    .put("geetest_validate", validate)
                    .put("geetest_seccode", validate + "|jordan")
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showSuccessDialog() {
    }

    public void showFailedDialog() {
    }

    public void destory() {
        config = null;
    }

    private GT3Listener listener() {
        return config == null ? null : config.getListener();
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

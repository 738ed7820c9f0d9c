// Stand-in for the GeeTest GT3 captcha SDK's listener: the hooks the app overrides.
package com.geetest.sdk;

public abstract class GT3Listener {
    /** The SDK's button was pressed: the app loads the api1 parameters from its server. */
    public abstract void onButtonClick();

    public abstract void onDialogReady(String result);

    /** The user solved the captcha: geetest_challenge, geetest_validate, geetest_seccode as JSON. */
    public abstract void onDialogResult(String result);

    public abstract void onStatistics(String result);

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean error);
}

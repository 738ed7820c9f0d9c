// Stand-in for the QQ open SDK's entry point. QQ is not installed here: sharing is not supported,
// and a share call answers its listener's error path. The last share request and its app id stay readable.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private static Bundle lastShareParams;
    private static String lastAppId;
    private final String appId;
    /** Whether QQ counts as installed; only a test sets it. */
    public static boolean installed;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static boolean isSupportShareToQQ(Context context) {
        return installed;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params == null ? null : new Bundle(params);
        lastAppId = appId;
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
        }
    }

    /** The params of the last shareToQQ call, for tests; null before any. */
    public static Bundle getLastShareParams() {
        return lastShareParams;
    }

    /** The app id given to createInstance for the last shareToQQ call, for tests; null before any. */
    public static String getLastAppId() {
        return lastAppId;
    }
}

package com.pelrofen.zdao.util;

import android.widget.Toast;

import com.pelrofen.zdao.ZDaoApplicationLike;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TestConfigData;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.webview.WebViewActivity;
import java.util.List;

public class CommonUtil {

    public static int dpToPx(float dp) {
        float density = ZDaoApplicationLike.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(float px) {
        float density = ZDaoApplicationLike.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * A short toast; an empty message shows nothing.
     */
    public static void showMessage(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        Toast.makeText(ZDaoApplicationLike.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a web address in the app's web screen; an empty address opens nothing.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewActivity.start(context, url);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ZDaoApplicationLike.getAppContext(), resId);
    }

    /**
     * True when the device has a camera.
     */
    public static boolean isCameraAvailable() {
        return ZDaoApplicationLike.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The text inside an HTML font tag of the colour resource, for Html.fromHtml.
     */
    public static String wrapHtmlColor(String text, int colorRes) {
        String color = String.format("#%06X", 0xFFFFFF & getColor(colorRes));
        return "<font color='" + color + "'>" + (text == null ? "" : text) + "</font>";
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * False for a null activity and for one that is finishing or destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String getString(int resId) {
        return ZDaoApplicationLike.getAppContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ZDaoApplicationLike.getAppContext(), resId);
    }

    /**
     * The test configuration the server last sent; null before the first answer.
     */
    public static TestConfigData getTestConfig() {
        return CacheStore.getTestConfig();
    }
}

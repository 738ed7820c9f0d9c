package com.pelrofen.zdao.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Styles the status bar of a screen.
 */
public class StatusBarUtil {

    /**
     * transparent: the content reaches under a transparent status bar, else the bar is white
     * above it. darkText: dark status bar icons, for a light background. A null activity is
     * ignored.
     */
    public static void setStatusBar(Activity activity, boolean transparent, boolean darkText) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.WHITE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * As setStatusBar, with the bar in color where it is not transparent.
     */
    public static void setStatusBarColor(Activity activity, boolean transparent, boolean darkText, int color) {
        setStatusBar(activity, transparent, darkText);
        if (activity != null && !transparent) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}

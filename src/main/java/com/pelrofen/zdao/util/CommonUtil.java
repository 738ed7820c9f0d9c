package com.pelrofen.zdao.util;

import android.widget.Toast;

import com.pelrofen.zdao.ZDaoApplicationLike;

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
}

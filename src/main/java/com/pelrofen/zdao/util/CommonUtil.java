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

    public static void showToast(int resId) {
        showMessage(getResString(resId));
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyList(java.util.List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * True for a non-empty string of digits only, such as "12"; "-1" and "1.5" are not.
     */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two nulls are the same; a null and a string are not.
     */
    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True when the name's first character can't stand as a text avatar (not a letter, digit or
     * ideograph), such as an emoji or a symbol.
     */
    public static boolean isInvalidAvatarText(String name) {
        if (isEmpty(name)) {
            return true;
        }
        return !Character.isLetterOrDigit(name.codePointAt(0));
    }

    public static int getStatusBarHeight(android.content.Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        return ZDaoApplicationLike.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static String getResString(int resId) {
        return ZDaoApplicationLike.getAppContext().getString(resId);
    }

    public static String getResString(int resId, Object... args) {
        return ZDaoApplicationLike.getAppContext().getString(resId, args);
    }

    public static int getResColor(int resId) {
        return androidx.core.content.ContextCompat.getColor(ZDaoApplicationLike.getAppContext(), resId);
    }

    /**
     * The activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    public static android.app.Activity getActivity(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dialPhone(android.content.Context context, String phone) {
        if (context == null || isEmpty(phone)) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_DIAL,
                android.net.Uri.parse("tel:" + phone));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Measures the view with the two specs built from (widthSize, widthMode) and (heightSize,
     * heightMode); returns its measured width and height.
     */
    public static int[] measureView(android.view.View view, int widthSize, int heightSize, int widthMode, int heightMode) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                android.view.View.MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}

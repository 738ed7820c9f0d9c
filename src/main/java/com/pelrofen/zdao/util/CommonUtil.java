package com.pelrofen.zdao.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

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

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Both null, or equal. */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isStringEqual(String a, String b) {
        return isEqual(a, b);
    }

    public static String getString(int resId) {
        return ZDaoApplicationLike.getAppContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return ZDaoApplicationLike.getAppContext().getString(resId, args);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ZDaoApplicationLike.getAppContext(), colorRes);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return ZDaoApplicationLike.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static void showToast(int resId) {
        showMessage(getString(resId));
    }

    public static void showTextToast(String text) {
        showMessage(text);
    }

    /** Server tips may carry HTML marks (colour, bold). */
    public static CharSequence parseTips(String tips) {
        return tips == null ? "" : Html.fromHtml(tips);
    }

    /** Fills the colour (as #RRGGBB) into an HTML string with one %s. */
    public static String formatHtmlColor(String html, int color) {
        return String.format(html, String.format("#%06X", 0xFFFFFF & color));
    }

    /** 12.5 gives "12.50". */
    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** Opens an address: web pages in the browser, app links in the app that handles them. */
    public static void jumpToUrl(Context context, String url) {
        if (context == null || isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void openUrl(Activity activity, String url) {
        jumpToUrl(activity, url);
    }

    /** A base64 image (with or without a data: prefix), or null. */
    public static Bitmap decodeBase64Bitmap(String base64) {
        if (isEmpty(base64)) {
            return null;
        }
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A voice address as the player takes it: scheme-less "//host/.." gets https. */
    public static String getAudioPlayPath(String path) {
        if (path != null && path.startsWith("//")) {
            return "https:" + path;
        }
        return path;
    }

    /** The last part of a path or address, or null. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String clean = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
        return clean.substring(clean.lastIndexOf('/') + 1);
    }

    public static boolean checkNetwork() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ZDaoApplicationLike.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Copies text to the clipboard and says so. */
    public static void copyText(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            showMessage("已复制");
        }
    }

    /** The activity behind a context, or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

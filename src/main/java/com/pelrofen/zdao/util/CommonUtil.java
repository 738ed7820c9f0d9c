package com.pelrofen.zdao.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.api.retrofit.ApiBaseUrl;
import com.pelrofen.zdao.api.retrofit.HttpClient;

import java.io.Closeable;
import java.io.IOException;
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
     * True in the test environment (HttpClient.environment 1).
     */
    public static boolean isTestEnv() {
        return HttpClient.environment == HttpClient.ENV_TEST;
    }

    /**
     * The name of the calling process; null when it can't be found.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Opens the URL in the app that handles it (a browser for web pages). Nothing happens for an
     * empty URL or when no app handles it.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True for text that holds nothing usable: blank, "unknown" (what the system gives for an id
     * it doesn't know), or characters outside printable ASCII.
     */
    public static boolean isIllegalText(String text) {
        if (text == null || text.trim().isEmpty() || "unknown".equalsIgnoreCase(text.trim())) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return true;
            }
        }
        return false;
    }

    /**
     * The full URL of an image the server names by a path on its file server; full URLs come
     * back as they are, and null or empty gives null.
     */
    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = ApiBaseUrl.ApiUrlFactory.resolveUrl("yemai/vip/camfs/qxb/");
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static void showToast(int resId) {
        Toast.makeText(ZDaoApplicationLike.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}

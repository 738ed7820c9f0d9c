package com.pelrofen.zdao.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.Collection;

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

    /**
     * Called before a screen's data request; nothing has to be set up before a request is sent,
     * so it only marks the start in the log.
     */
    public static void prepareLoad() {
        LogUtil.debug("CommonUtil", "prepareLoad");
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * True for a null, finishing or destroyed activity.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Opens the Weibo user page of weiboId in the Weibo app, else in the browser.
     */
    public static void openWeibo(Context context, String weiboId) {
        if (context == null || TextUtils.isEmpty(weiboId)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sinaweibo://userinfo?uid=" + weiboId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://weibo.com/u/" + weiboId));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True for a null or empty collection.
     */
    public static boolean isEmptyText(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static String getString(int resId, Object... args) {
        return ZDaoApplicationLike.getAppContext().getString(resId, args);
    }

    public static String id2String(int resId) {
        return ZDaoApplicationLike.getAppContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ZDaoApplicationLike.getAppContext(), resId);
    }

    public static int id2Color(int resId) {
        return getColor(resId);
    }

    public static Drawable id2Drawable(int resId) {
        return ContextCompat.getDrawable(ZDaoApplicationLike.getAppContext(), resId);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        return ZDaoApplicationLike.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ZDaoApplicationLike.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static void showToast(String message) {
        showMessage(message);
    }

    public static void showToast(int resId) {
        showMessage(id2String(resId));
    }

    public static void showToastRes(int resId) {
        showMessage(id2String(resId));
    }

    /**
     * The activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Loads the avatar URL; without one the name's first character is drawn on a blue circle,
     * without a name either the default avatar shows.
     */
    public static void loadAvatar(Context context, ImageView view, String url, String name) {
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).placeholder(com.pelrofen.zdao.pro.R.drawable.img_default_avatar_46).into(view);
        } else if (!TextUtils.isEmpty(name)) {
            view.setImageDrawable(new TextAvatarDrawable(name.substring(0, 1)));
        } else {
            view.setImageResource(com.pelrofen.zdao.pro.R.drawable.img_default_avatar_46);
        }
    }

    private static class TextAvatarDrawable extends android.graphics.drawable.Drawable {
        private final String text;
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        TextAvatarDrawable(String text) {
            this.text = text;
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            android.graphics.Rect b = getBounds();
            float radius = Math.min(b.width(), b.height()) / 2f;
            paint.setColor(0xFF0077FF);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(radius);
            paint.setTextAlign(android.graphics.Paint.Align.CENTER);
            float y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, b.exactCenterX(), y, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Turns the server's highlight markup &lt;em&gt;..&lt;/em&gt; into a font tag of the given colour,
     * for Html.fromHtml. Null gives "".
     */
    public static String highlightText(String text, int color) {
        if (text == null) {
            return "";
        }
        String hex = String.format("#%06X", 0xFFFFFF & color);
        return text.replace("<em>", "<font color=\"" + hex + "\">").replace("</em>", "</font>");
    }

    /**
     * Replaces one highlight colour of the server's html text with another, ignoring case.
     */
    public static String replaceHighlightColor(String text, String from, String to) {
        return text.replaceAll("(?i)" + java.util.regex.Pattern.quote(from), to);
    }
}

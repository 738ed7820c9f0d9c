package com.pelrofen.zdao.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;
import com.pelrofen.zdao.ZDaoApplicationLike;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TestConfigData;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.api.retrofit.ApiBaseUrl;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import android.content.ContextWrapper;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import java.util.Collection;
import android.view.HapticFeedbackConstants;
import android.view.View;
import java.io.File;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Base64;
import java.util.Locale;

public class CommonUtil {

    public static int dp2px(float dp) {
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

    public static int getColor(int colorRes) {
        return androidx.core.content.ContextCompat.getColor(ZDaoApplicationLike.getAppContext(), colorRes);
    }

    public static String getString(int stringRes) {
        return ZDaoApplicationLike.getAppContext().getString(stringRes);
    }

    public static String getString(int stringRes, Object... args) {
        return ZDaoApplicationLike.getAppContext().getString(stringRes, args);
    }

    public static void showToast(int stringRes) {
        showMessage(getString(stringRes));
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * False when either is null.
     */
    public static boolean containsText(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static void hideKeyboard(android.view.View view) {
        if (view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Turns the server's highlight tags (&lt;em&gt;...&lt;/em&gt;) into font tags of the color, for
     * Html.fromHtml. Null gives "".
     */
    public static String highlightHtml(String text, int color) {
        if (text == null) {
            return "";
        }
        String font = String.format("<font color='#%06X'>", 0xFFFFFF & color);
        return text.replace("<em>", font).replace("</em>", "</font>");
    }

    public static boolean isNetworkAvailable() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ZDaoApplicationLike.getAppContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether a request can be made now; tells the user when there is no network.
     */
    public static boolean checkAvailable() {
        if (!isNetworkAvailable()) {
            showToast(com.pelrofen.zdao.pro.R.string.network_unavailable);
            return false;
        }
        return true;
    }

    public static boolean checkLocationPermission(android.app.Activity activity) {
        return activity != null
                && (androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The parameters of an analytics event.
     */
    public static com.pelrofen.logagent.JsonBuilder newLogParams() {
        return com.pelrofen.logagent.LogAgent.json();
    }

    /**
     * Opens the url in the browser; an empty url opens nothing.
     */
    public static void startWebView(android.content.Context context, String url) {
        if (context == null || isEmpty(url)) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showToast(com.pelrofen.zdao.pro.R.string.no_app_to_open);
        }
    }

    public static void openUrl(android.content.Context context, String url) {
        startWebView(context, url);
    }

    /**
     * Opens the SMS editor for the phone with the text (an invite link) filled in.
     */
    public static void openPhoneUrl(android.app.Activity activity, String phone, String text) {
        if (activity == null || isEmpty(phone)) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", text == null ? "" : text);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showToast(com.pelrofen.zdao.pro.R.string.no_app_to_open);
        }
    }

    /**
     * The device's last known position, for the searches near it.
     */
    public static void saveLocation(double latitude, double longitude) {
        ZDaoApplicationLike.getAppContext().getSharedPreferences("zdao_location", android.content.Context.MODE_PRIVATE).edit()
                .putString("latitude", String.valueOf(latitude))
                .putString("longitude", String.valueOf(longitude))
                .apply();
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

    /**
     * False for a null activity and for one that is finishing or destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The test configuration the server last sent; null before the first answer.
     */
    public static TestConfigData getTestConfig() {
        return CacheStore.getTestConfig();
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

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Called before a screen's data request; nothing has to be set up before a request is sent,
     * so it only marks the start in the log.
     */
    public static void prepareLoad() {
        LogUtil.debug("CommonUtil", "prepareLoad");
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

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Like isNetworkAvailable, and tells the user when there is no network.
     */
    public static boolean checkNetwork(Context context) {
        if (isNetworkAvailable()) {
            return true;
        }
        showMessage("网络不可用，请检查网络");
        return false;
    }

    public static void performViewFeedback(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /**
     * True also for a null activity, which has nothing to show on.
     */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Deletes a file, or a folder with everything in it when recursive; the folder itself stays.
     */
    public static void deleteFile(File file, boolean recursive) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (recursive && children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                    child.delete();
                }
            }
            return;
        }
        file.delete();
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
     * True when the name's first character can't stand as a text avatar (not a letter, digit or
     * ideograph), such as an emoji or a symbol.
     */
    public static boolean isInvalidAvatarText(String name) {
        if (isEmpty(name)) {
            return true;
        }
        return !Character.isLetterOrDigit(name.codePointAt(0));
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

    /** Both null, or equal. */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isStringEqual(String a, String b) {
        return isEqual(a, b);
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

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 6 to 20 characters, no spaces.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("\\S{6,20}");
    }

    /**
     * Loads the texts the server configures for the app's screens (default_config) and keeps them
     * for CacheStore.getPositionConfig.
     */
    public static void initAppConfig() {
        com.pelrofen.zdao.network.api.ApiClient.getInstance().getDefaultConfig(
                new com.pelrofen.zdao.network.api.ApiCallback<com.pelrofen.zdao.api.retrofit.entity.main.PositionConfigEntity>() {
                    @Override
                    public void onSuccess(com.pelrofen.zdao.api.retrofit.entity.BaseEntity<com.pelrofen.zdao.api.retrofit.entity.main.PositionConfigEntity> result) {
                        if (result.getData() != null) {
                            CacheStore.savePositionConfig(result.getData());
                        }
                    }
                });
    }

    /**
     * Opens the customer service page of the app's site.
     */
    public static void openCustomerService(Context context) {
        com.pelrofen.zdao.webview.WebViewActivity.start(context,
                com.pelrofen.zdao.api.retrofit.HttpClient.ApiConfig.webBase() + "customer_service");
    }

    /** Whether companyId is the company of the logged-in user's profile. */
    public static boolean isOwnCompany(String companyId) {
        com.pelrofen.zdao.account.entity.AccountInfo account = com.pelrofen.zdao.cache.CacheStore.loadAccount();
        return !isEmpty(companyId) && account != null && account.getProfile() != null
                && companyId.equals(account.getProfile().getCompanyId());
    }

    /**
     * Whether to ask for app push notifications (APN) on leaving the visitors of companyId: it is
     * the user's own company and the app's notifications are off.
     */
    public static boolean isApn(String companyId) {
        return isOwnCompany(companyId)
                && !androidx.core.app.NotificationManagerCompat.from(ZDaoApplicationLike.getAppContext()).areNotificationsEnabled();
    }

    /** The text inside an HTML font tag of the colour, for Html.fromHtml. */
    public static String colorText(String text, int color) {
        return "<font color='" + String.format("#%06X", 0xFFFFFF & color) + "'>" + (text == null ? "" : text) + "</font>";
    }

    /**
     * Sets the text (null shows nothing); an EditText gets its cursor after the text.
     */
    public static void setText(android.widget.TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text == null ? "" : text);
        if (view instanceof android.widget.EditText) {
            ((android.widget.EditText) view).setSelection(view.length());
        }
    }

    /**
     * Whether the app holds every one of the permissions.
     */
    public static boolean hasPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

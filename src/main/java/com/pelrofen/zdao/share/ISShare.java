/*
 * Provides a sharing entry point built on Android's ACTION_SEND resolution plus ShareAction items
 * supplied by the app. loadAppKeys must run once before Options.get(), because the Options
 * constructor reads its default title through the application context that loadAppKeys stores.
 * When a direct app id is set, share hands off to WXEntryActivity. Otherwise it counts the
 * matching system activities and custom actions, then shows a toast, launches the single target or
 * opens a ShareDialogFragment. Options is a fluent builder whose package-visible getters feed that
 * dialog, and the static qqAppKey is filled from an asset JSON file.
 */
package com.pelrofen.zdao.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ISShare {

    /**
     * Stays empty until loadAppKeys reads a matching appKeys entry; a failed parse leaves it as it
     * was.
     */
    public static String qqAppKey = "";
    /**
     * Set once by the first loadAppKeys call. It serves both as the guard against loading twice
     * and as the context Options uses for its default title.
     */
    private static Context appContext;

    public static void loadAppKeys(Context context, String assetFileName) {
        if (appContext != null) {
            return;
        }
        // The context is stored before parsing. Even if the asset is missing or malformed, later
        // calls return early and the file is never read again.
        appContext = context.getApplicationContext();

        AssetManager am = context.getAssets();
        InputStream in = null;
        try {
            in = am.open(assetFileName);
            byte[] buffer = new byte[256];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // read returns -1 at the end of the stream, which ends the loop. The bytes are
            // collected whole before being decoded as UTF-8.
            while ((len = in.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            JSONObject json = new JSONObject(bos.toString("utf-8"));
            JSONArray keysJsonArray = json.getJSONArray("appKeys");

            // Expects {"appKeys":[{"appName":..,"appKey":..}, ...]}. A missing field throws, and
            // the catch below abandons the remaining entries. When several entries match, the last
            // one wins.
            for (int i = 0; i < keysJsonArray.length(); ++i) {
                JSONObject appJsonObj = keysJsonArray.getJSONObject(i);
                String appName = appJsonObj.getString("appName");
                String appKey = appJsonObj.getString("appKey");
                if (appName.equalsIgnoreCase("QQ")) {
                    qqAppKey = appKey;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtil.closeQuietly(in);
        }
    }

    /**
     * options must be non-null here, since directShare() is called on it. A non-null id given to
     * Options.direct skips the chooser and returns 0; otherwise the default tag "ISShare" names
     * the dialog fragment.
     */
    public static int share(final Activity activity, final SharedData data, Options options, final ShareCallback callback) {
        if (options.directShare()) {
            shareDirect(activity, data, callback, options);
            return 0;
        }
        return share(activity, data, options, callback, "ISShare");
    }

    public static int share(final Activity activity, final SharedData data, Options options, final ShareCallback callback, String tag) {
        return share(activity, data, options, callback, tag, false);
    }

    /**
     * The callback travels through the static WXEntryActivity.shareCallback instead of the intent,
     * so each direct share overwrites the callback set before it. The data itself goes in as a
     * Serializable extra.
     */
    private static void shareDirect(final Activity activity, final SharedData data, final ShareCallback callback, Options options) {
        Bundle args = new Bundle();
        args.putBoolean("timeline_direct_share", true);
        if (options != null) {
            args.putString("AppType", options.getDefaultDirectAppId());
        }
        args.putSerializable("extra_shared_data", data);

        Intent intent = new Intent(activity, WXEntryActivity.class);
        WXEntryActivity.shareCallback = callback;
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    private static List<ResolveInfo> queryShareActivities(Context context, String mime) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(mime);

        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * Returns true only for one of three exact class names; a null or empty name returns false.
     */
    public static boolean isQqShareActivity(String className) {
        boolean isQQ = false;

        if (TextUtils.isEmpty(className)) {
            return isQQ;
        }

        if ("com.tencent.mobileqq.activity.JumpActivity".equals(className)) {
            isQQ = true;
        } else if ("com.tencent.mobileqq.activity.qfileJumpActivity".equals(className)) {
            isQQ = true;
        } else if ("cooperation.qqfav.widget.QfavJumpActivity".equals(className)) {
            isQQ = true;
        }

        return isQQ;
    }

    /**
     * Uses the same exact match as isQqShareActivity, against a different set of three class
     * names.
     */
    public static boolean isWechatShareActivity(String className) {
        boolean isWX = false;

        if (TextUtils.isEmpty(className)) {
            return isWX;
        }

        if ("com.tencent.mm.ui.tools.ShareImgUI".equals(className)) {
            isWX = true;
        } else if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(className)) {
            isWX = true;
        } else if ("com.tencent.mm.ui.tools.AddFavoriteUI".equals(className)) {
            isWX = true;
        }

        return isWX;
    }

    /**
     * dataSize counts resolved system activities plus custom ShareActions. For example, 2
     * activities and 1 action give 3, so the dialog shows. With exactly 1, that single target is
     * launched directly, and a custom action that returns a null intent launches nothing. The
     * result is always 0.
     */
    public static int share(final Activity activity, final SharedData data, Options options, final ShareCallback callback, String tag, boolean qqSDKShare) {
        List<ResolveInfo> activities = queryShareActivities(activity, options.getMimeType());
        int dataSize = activities != null ? activities.size()
                + options.getShareAction().size() : options.getShareAction().size();
        if (dataSize == 0) {
            CommonUtil.showToast(R.string.isshare_util_a_msg_no_third_share_app);
        } else if (dataSize == 1) {
            if (options.getShareAction().size() == 1) {
                ShareAction shareAction = options.getShareAction().get(0);
                Intent intent = shareAction.shareIntent(activity, data);
                if (intent != null) {
                    activity.startActivity(intent);
                }
            } else if (!CommonUtil.isEmptyList(activities)) {
                ResolveInfo info = activities.get(0);
                ShareActionWrapper.DefaultAction action = new ShareActionWrapper.DefaultAction(info);
                activity.startActivity(action.shareIntent(activity, data));
            }
        } else {
            // The dialog receives both the options, which hold the custom actions, and the
            // resolved activities. show needs a FragmentActivity, and any exception from the cast
            // or from show is printed and swallowed.
            ShareDialogFragment dlg = ShareDialogFragment.newInstance(data, options, callback, true, true);
            dlg.setResolveInfos(activities);
            try {
                dlg.show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;

    }

    public interface ShareCallback {
        boolean interceptShare(String activityName, SharedData data, String shareContent);

        void onShareError(int errorCode, String errorMessage, String activityName);
    }

    /**
     * Fluent builder: every setter returns this so calls chain, e.g.
     * Options.get().mimeType("text/plain").title(t). Defaults are any mime type, no preferred
     * list, no direct id and the SDK flag switched on.
     */
    public static class Options implements Serializable {

        /**
         * The defaults pair STYLE_DIALOG as the dialog style with STYLE_LAYOUT_GRID as the layout
         * style. style() takes the dialog style first.
         */
        public static final int STYLE_DIALOG = 0;
        public static final int STYLE_BOTTOMSHEET = 1;
        public static final int STYLE_LAYOUT_LIST = 2;
        public static final int STYLE_LAYOUT_GRID = 3;
        public static final int STYLE_CUSTOM_TITTLE_DIALOG = 4;
        private String mMime = "*/*";
        private String[] mExcludeActivities;
        private String[] mPreferred;
        private String mTitle;
        private View mCustomTitleView;
        private String mDefaultDirectAppId;
        private boolean mIsQQShareUseSDK = true;
        private boolean mIsContainRefreshAndCopyLink = false;
        private boolean mBottomSheetNeedMore = false;
        private int mPriorityShowActionsCount = 0;
        private int mStyle = STYLE_LAYOUT_GRID;
        private int mDialogStyle = STYLE_DIALOG;
        private boolean mCollapsed = false;
        /**
         * The list is package-visible, and getShareAction returns this same list rather than a
         * copy.
         */
        ArrayList<ShareAction> shareActions = new ArrayList<>();

        /**
         * Reads ISShare.appContext, which is null until loadAppKeys has run.
         */
        private Options() {
            mTitle = ISShare.appContext.getResources().getString(R.string.isshare_default_dlg_title);
        }

        public static Options get() {
            return new Options();
        }

        public Options addShareAction(ShareAction shareAction) {
            shareActions.add(shareAction);
            return this;
        }

        public Options direct(String defaultDirectAppId) {
            mDefaultDirectAppId = defaultDirectAppId;
            return this;
        }

        public Options mimeType(String mimeType) {
            mMime = mimeType;
            return this;
        }

        public Options exclude(String[] excludeActivities) {
            mExcludeActivities = excludeActivities;
            return this;
        }

        public Options style(int dialogStyle, int style) {
            mDialogStyle = dialogStyle;
            mStyle = style;
            return this;
        }

        public Options setCustomTitle(View customTittle) {
            mCustomTitleView = customTittle;
            return this;
        }

        public Options setBottomSheetNeedMore(boolean needMore) {
            mBottomSheetNeedMore = needMore;
            return this;
        }

        /**
         * names must be non-null, and every name counts toward the priority count, so collapse(a)
         * equals collapse(a, a.length).
         */
        public Options collapse(String[] names) {
            return collapse(names, names.length);
        }

        public Options collapse(String[] preferred, int n) {
            // n must lie in 0..preferred.length. For example, 5 preferred names with n = 2 keep
            // all five as preferred with a priority count of 2. A null array passes the check for
            // any n >= 0 and switches collapsing off.
            if (n < 0 || preferred != null && n > preferred.length) {
                throw new IndexOutOfBoundsException("n can't > preferred length");
            }
            mPreferred = preferred;
            mPriorityShowActionsCount = n;
            mCollapsed = preferred != null;
            return this;
        }

        public Options title(String title) {
            mTitle = title;
            return this;
        }

        public Options useQQShareSDK(boolean useSdk) {
            mIsQQShareUseSDK = useSdk;
            return this;
        }

        public Options containRefreshAndCopyLink(boolean contain) {
            mIsContainRefreshAndCopyLink = contain;
            return this;
        }

        public boolean isBottomSheetNeedMore() {
            return mBottomSheetNeedMore;
        }

        public boolean isContainRefreshAndCopyLink() {
            return mIsContainRefreshAndCopyLink;
        }

        public boolean isQQShareUseSDK() {
            return mIsQQShareUseSDK;
        }

        protected String[] getExcludeActivities() {
            return mExcludeActivities;
        }

        protected String getMimeType() {
            return mMime;
        }

        protected int getStyle() {
            return mStyle;
        }

        protected String[] getPreferred() {
            return mPreferred;
        }

        protected int getPriorityShowActionsCount() {
            return mPriorityShowActionsCount;
        }

        protected ArrayList<ShareAction> getShareAction() {
            return shareActions;
        }

        protected String getTitle() {
            return mTitle;
        }

        protected String getDefaultDirectAppId() {
            return mDefaultDirectAppId;
        }

        /**
         * Direct sharing is on exactly when direct() received a non-null id.
         */
        protected boolean directShare() {
            return mDefaultDirectAppId != null;
        }

        protected boolean isCollapsed() {
            return mCollapsed;
        }

        protected int getDialogStyle() {
            return mDialogStyle;
        }

        protected View getCustomTitleView() {
            return mCustomTitleView;
        }


    }
}

package com.pelrofen.zdao.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;

/**
 * The app's key-value store, kept in SharedPreferences.
 */
public class CacheStore {
    private static final String PREFS_NAME = "zdao_cache";
    private static final String KEY_INIT_STATE = "KEY_INIT_STATE";
    private static final String KEY_API_LIST = "KEY_API_LIST";
    private static final String KEY_API_HOST = "KEY_API_HOST";
    private static final String KEY_CHANNEL_ADDRESS = "KEY_CHANNEL_ADDRESS";

    private static SharedPreferences prefs() {
        return ZDaoApplicationLike.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 until the launcher has initialised the app.
     */
    public static int getInitState() {
        return prefs().getInt(KEY_INIT_STATE, 0);
    }

    public static void setInitState(int state) {
        prefs().edit().putInt(KEY_INIT_STATE, state).apply();
    }

    /**
     * The API hosts the server sent with the last login or token update; null before that.
     */
    public static LoginData.APIList getApiList() {
        String json = prefs().getString(KEY_API_LIST, null);
        return json == null ? null : GsonHelper.getGson().fromJson(json, LoginData.APIList.class);
    }

    public static void saveApiList(LoginData.APIList apiList) {
        prefs().edit().putString(KEY_API_LIST, apiList == null ? null : GsonHelper.getGson().toJson(apiList)).apply();
    }

    /**
     * The API host setting (host and path, ending with "/"); null when not set.
     */
    public static String getApiHost() {
        return prefs().getString(KEY_API_HOST, null);
    }

    public static void saveApiHost(String apiHost) {
        prefs().edit().putString(KEY_API_HOST, apiHost).apply();
    }

    /**
     * The channel's host:port setting; null when not set.
     */
    public static String getChannelAddress() {
        return prefs().getString(KEY_CHANNEL_ADDRESS, null);
    }

    public static void saveChannelAddress(String address) {
        prefs().edit().putString(KEY_CHANNEL_ADDRESS, address).apply();
    }

    /**
     * appWide values are kept for the app; the others in a second store that goes with the
     * session. -1 when the key was never written.
     */
    public static int getInt(String key, boolean appWide) {
        return store(appWide).getInt(key, -1);
    }

    public static void putInt(String key, int value, boolean appWide) {
        store(appWide).edit().putInt(key, value).apply();
    }

    private static SharedPreferences store(boolean appWide) {
        return appWide ? prefs() : ZDaoApplicationLike.getAppContext().getSharedPreferences(PREFS_NAME + "_session", Context.MODE_PRIVATE);
    }
}

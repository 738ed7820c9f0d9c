package com.pelrofen.zdao.cache;

import android.content.Context;
import android.content.SharedPreferences;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TestConfigData;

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

    private static final String USER_PREFS_NAME = "zdao_cache_user";
    private static final String KEY_TEST_CONFIG = "KEY_TEST_CONFIG";

    /**
     * perUser values belong to the logged-in user's session and live in their own store.
     */
    private static SharedPreferences prefs(boolean perUser) {
        return perUser
                ? ZDaoApplicationLike.getAppContext().getSharedPreferences(USER_PREFS_NAME, Context.MODE_PRIVATE)
                : prefs();
    }

    /**
     * -1 when no value is stored under the key.
     */
    public static long getLong(String key, boolean perUser) {
        return prefs(perUser).getLong(key, -1);
    }

    public static void putLong(String key, long value, boolean perUser) {
        prefs(perUser).edit().putLong(key, value).apply();
    }

    /**
     * The test configuration the server last sent; null before the first answer.
     */
    public static TestConfigData getTestConfig() {
        String json = prefs().getString(KEY_TEST_CONFIG, null);
        return json == null ? null : GsonHelper.getGson().fromJson(json, TestConfigData.class);
    }

    public static void saveTestConfig(TestConfigData config) {
        prefs().edit().putString(KEY_TEST_CONFIG, config == null ? null : GsonHelper.getGson().toJson(config)).apply();
    }

    private static final String KEY_WEB_BASE_URL = "KEY_WEB_BASE_URL";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    /**
     * The web base setting (scheme, host and path of the app's web pages); null when not set.
     */
    public static String getWebBaseUrl() {
        return prefs().getString(KEY_WEB_BASE_URL, null);
    }

    public static void saveWebBaseUrl(String webBaseUrl) {
        prefs().edit().putString(KEY_WEB_BASE_URL, webBaseUrl).apply();
    }

    /**
     * The device id kept for this install; null before one is saved.
     */
    public static String loadDeviceId() {
        return prefs().getString(KEY_DEVICE_ID, null);
    }

    public static void saveDeviceId(String deviceId) {
        prefs().edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    /**
     * commitNow writes the value to disk before returning; otherwise it is written in the
     * background.
     */
    public static void putBoolean(String key, boolean value, boolean commitNow) {
        save(prefs().edit().putBoolean(key, value), commitNow);
    }

    /**
     * -1 when nothing is stored under the key. The flag names the same store as putInt's.
     */
    public static int getInt(String key, boolean commitNow) {
        return prefs().getInt(key, -1);
    }

    public static void putInt(String key, int value, boolean commitNow) {
        save(prefs().edit().putInt(key, value), commitNow);
    }

    private static void save(SharedPreferences.Editor editor, boolean commitNow) {
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}

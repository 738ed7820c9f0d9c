package com.pelrofen.zdao.cache;

import android.content.Context;
import android.content.SharedPreferences;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TestConfigData;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.api.retrofit.entity.main.PositionConfigEntity;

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

    private static final String KEY_LOG_UPLOAD_URL = "KEY_LOG_UPLOAD_URL";

    /**
     * The log upload setting (the address LogUploadUtil posts to); null when not set.
     */
    public static String getLogUploadUrl() {
        return prefs().getString(KEY_LOG_UPLOAD_URL, null);
    }

    public static void saveLogUploadUrl(String logUploadUrl) {
        prefs().edit().putString(KEY_LOG_UPLOAD_URL, logUploadUrl).apply();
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

    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_SYNC_TIME = "KEY_SYNC_TIME";
    private static final String KEY_SYNC_DATA = "KEY_SYNC_DATA";
    private static final String KEY_SYNC_ENABLED = "KEY_SYNC_ENABLED";
    private static final String KEY_POSITION_CONFIG = "KEY_POSITION_CONFIG";

    /**
     * The saved session; null when logged out.
     */
    public static AccountInfo loadAccount() {
        String json = prefs().getString(KEY_ACCOUNT, null);
        return json == null ? null : GsonHelper.getGson().fromJson(json, AccountInfo.class);
    }

    /**
     * Null removes the saved session.
     */
    public static void saveAccount(AccountInfo account) {
        prefs().edit().putString(KEY_ACCOUNT, account == null ? null : GsonHelper.getGson().toJson(account)).apply();
    }

    /**
     * Time of the last contact sync; 0 makes the next sync a full one.
     */
    public static void saveSyncTime(long time) {
        prefs().edit().putLong(KEY_SYNC_TIME, time).apply();
    }

    /**
     * Drops the synced data kept with the sync time.
     */
    public static void clearSyncData() {
        prefs().edit().remove(KEY_SYNC_DATA).apply();
    }

    public static void setSyncEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_SYNC_ENABLED, enabled).apply();
    }

    /**
     * The screen texts of default_config; null until they are saved.
     */
    public static PositionConfigEntity getPositionConfig() {
        String json = prefs().getString(KEY_POSITION_CONFIG, null);
        return json == null ? null : GsonHelper.getGson().fromJson(json, PositionConfigEntity.class);
    }

    /**
     * The last argument is putBoolean's commit flag, taken for symmetry; reading is the same
     * either way.
     */
    public static String getString(String key, boolean commit) {
        return prefs().getString(key, null);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    private static final String KEY_POLICY_STATUS = "KEY_POLICY_STATUS";
    private static final String KEY_GEE_TEST_USER_ID = "KEY_GEE_TEST_USER_ID";

    /**
     * How the login screens show the policy row: -1 always, otherwise only until the phone number
     * accepted it.
     */
    public static int getPolicyStatus() {
        return prefs().getInt(KEY_POLICY_STATUS, 0);
    }

    /**
     * The id the captcha knows this device by; null until one is made.
     */
    public static String getGeeTestUserId() {
        return prefs().getString(KEY_GEE_TEST_USER_ID, null);
    }

    public static void setGeeTestUserId(String userId) {
        prefs().edit().putString(KEY_GEE_TEST_USER_ID, userId).apply();
    }

    /**
     * A flag kept per phone number (e.g. the policy accepted with it).
     */
    public static void putBoolean(String phone, String key, boolean value, boolean commit) {
        putBoolean(phone + "_" + key, value, commit);
    }

    public static boolean getBoolean(String phone, String key, boolean defaultValue, boolean commit) {
        return prefs().getBoolean(phone + "_" + key, defaultValue);
    }

    /**
     * Keeps the screen texts of default_config for getPositionConfig.
     */
    public static void savePositionConfig(PositionConfigEntity config) {
        prefs().edit().putString(KEY_POSITION_CONFIG, config == null ? null : GsonHelper.getGson().toJson(config)).apply();
    }
}

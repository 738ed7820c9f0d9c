/*
 * Asks the server for address-book changes since the last successful sync and keeps the server's
 * limit notice in memory. A static flag blocks a second request while one is in flight, and both
 * callbacks clear it. A separate preferences file holds whether the user stays subscribed.
 */
package com.pelrofen.zdao.util;

import android.text.TextUtils;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.home.contactbook.entity.AddressbookSyncData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Syncs the logged-in user's address book with the server.
 */
public class UserSyncUtils {
    private static final String KEY_USER_SYNC_TIME = "KEY_USER_SYNC_TIME";
    private static boolean syncing;
    private static String limitInfo;

    /**
     * Asks for the changes since the last successful sync; does nothing while logged out or
     * while a sync is running.
     */
    public static void sync() {
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token) || syncing) {
            return;
        }
        syncing = true;
        // A negative stored time is sent as null instead of a timestamp.
        long lastTime = CacheStore.getLong(KEY_USER_SYNC_TIME, true);
        // Captured before the request, so the next sync asks from when this one was sent, not from
        // when its answer arrived.
        final long now = System.currentTimeMillis();
        HttpClient.getZdaoApi3().syncAddressbook(token, lastTime < 0 ? null : String.valueOf(lastTime),
                ZDaoApplicationLike.mVenderId, null, now).enqueue(new Callback<BaseEntity<AddressbookSyncData>>() {
            @Override
            public void onResponse(Call<BaseEntity<AddressbookSyncData>> call, Response<BaseEntity<AddressbookSyncData>> response) {
                syncing = false;
                // Only a body with ret 0 moves the stored time forward. An HTTP error gives a null
                // body, so the next sync starts again from the old time and the old limitInfo
                // stays.
                if (response.body() != null && response.body().getRet() == 0) {
                    CacheStore.putLong(KEY_USER_SYNC_TIME, now, true);
                    AddressbookSyncData data = response.body().getData();
                    // Held only in memory, so after the process starts isLimited is false until a
                    // sync succeeds.
                    limitInfo = data == null ? null : data.getLimitInfo();
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<AddressbookSyncData>> call, Throwable t) {
                // Clearing the flag lets a later sync run after a network failure.
                syncing = false;
            }
        });
    }
    private static final String PREFS = "user_sync";
    private static final String KEY_SUBSCRIBED = "subscribed";

    private static SharedPreferences prefs() {
        return ZDaoApplicationLike.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isSubscribed() {
        // True when nothing has been stored yet.
        return prefs().getBoolean(KEY_SUBSCRIBED, true);
    }

    /** Stored when the user unsubscribes from a subscription card in a chat. */
    public static void setSubscribed(boolean subscribed) {
        prefs().edit().putBoolean(KEY_SUBSCRIBED, subscribed).apply();
    }

    /**
     * True when the last sync said the user may not start new chats.
     */
    public static boolean isLimited() {
        return !TextUtils.isEmpty(limitInfo);
    }

    public static String getLimitInfo() {
        return limitInfo;
    }
}

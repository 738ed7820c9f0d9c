package com.pelrofen.zdao.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.cache.CacheStore;

import java.util.function.BooleanSupplier;

import backend.standin.BackendStandIn;

/**
 * Starts the backend stand-in and points the app's settings at it: the cached API list (as a
 * login would leave it), the channel address and the web base of the app's pages.
 */
public final class StandIn {

    public static BackendStandIn start() throws Exception {
        BackendStandIn backend = new BackendStandIn(BackendStandIn.DEFAULT_SEED).start();
        String base = backend.getHttpBase();
        String apiList = "{\"ac_api\":\"" + base + "/ac\",\"ms_api\":\"" + base + "/ms\",\"yapi\":\"" + base + "/yemai\","
                + "\"u_api\":\"" + base + "/user\",\"fsapi\":\"" + base + "/yemai/vip/camfs/qxb\",\"sapi\":\"" + base + "/search\"}";
        CacheStore.saveApiList(GsonHelper.getGson().fromJson(apiList, LoginData.APIList.class));
        CacheStore.saveChannelAddress(backend.getChannelAddress());
        CacheStore.saveWebBaseUrl(base + "/web/");
        return backend;
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private StandIn() {
    }
}

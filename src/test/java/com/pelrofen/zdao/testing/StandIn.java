package com.pelrofen.zdao.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.socket.channel.ChannelService;

import org.robolectric.RuntimeEnvironment;

import com.pelrofen.zdao.share.WeChatApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.standin.BackendStandIn;

/**
 * Starts the backend stand-in and points the app's settings at it: the cached API list (as a
 * login would leave it), the channel address, the web base of the app's pages and the log upload
 * address.
 */
public final class StandIn {

    public static BackendStandIn start() throws Exception {
        // screens of earlier tests stay subscribed to the default bus: each test gets a new one
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        BackendStandIn backend = new BackendStandIn(BackendStandIn.DEFAULT_SEED).start();
        String base = backend.getHttpBase();
        String apiList = "{\"ac_api\":\"" + base + "/ac\",\"ms_api\":\"" + base + "/ms\",\"yapi\":\"" + base + "/yemai\","
                + "\"u_api\":\"" + base + "/user\",\"fsapi\":\"" + base + "/yemai/vip/camfs/qxb\",\"sapi\":\"" + base + "/search\"}";
        CacheStore.saveApiList(GsonHelper.getGson().fromJson(apiList, LoginData.APIList.class));
        CacheStore.saveChannelAddress(backend.getChannelAddress());
        // a channel left open by an earlier test talks to a stopped stand-in: the next request reconnects
        ChannelService.stop(RuntimeEnvironment.getApplication());
        CacheStore.saveWebBaseUrl(base + "/web/");
        CacheStore.saveLogUploadUrl(base + "/ubd");
        return backend;
    }

    /**
     * Lets the requests still running finish and hands their answers to the screens of this test
     * (not to a later test's), then stops the stand-in.
     */
    public static void stop(BackendStandIn backend) throws Exception {
        Field field = com.pelrofen.zdao.api.retrofit.HttpClient.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(null);
        long end = System.currentTimeMillis() + 10000;
        while (client != null && client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /**
     * Logs in as the seed user with this user id, the way a login leaves the session: the saved
     * account with its token. null logs out.
     */
    public static void loginAs(String userid) {
        AccountInfo account = null;
        if (userid != null) {
            account = new AccountInfo();
            account.setUserId(userid);
            account.setToken("token-" + userid);
        }
        AccountManager.getInstance().saveAccount(account);
    }

    /**
     * Swaps a recording WeChat API into WeChatApi (WeChat isn't installed here): the returned list
     * gets every request that reaches IWXAPI.sendReq. null stops recording.
     */
    public static List<BaseReq> recordWeChat(boolean on) throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        Object api = !on ? null : Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
        Field field = WeChatApi.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(null, api);
        return sent;
    }

    /**
     * Runs the main looper until the condition holds, for at most 30 s (CI machines are slow).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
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

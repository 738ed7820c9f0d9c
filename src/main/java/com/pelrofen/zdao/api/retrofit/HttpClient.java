package com.pelrofen.zdao.api.retrofit;

import android.os.Handler;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.api.retrofit.service.ZdaoApi;
import com.pelrofen.zdao.api.retrofit.service.ZdaoApi2;
import com.pelrofen.zdao.api.retrofit.service.ZdaoApi3;
import com.pelrofen.zdao.cache.CacheStore;
import java.util.concurrent.TimeUnit;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


/**
 * Builds the Retrofit services. Each service's base URL comes from ApiBaseUrl: the host the server
 * assigned (cached API list), else the API host setting.
 */
public class HttpClient {
    private static final String DEFAULT_API_HOST = "api.appsite.example/";

    private static final String KEY_ZDAO_API = "search/";
    private static final String KEY_ZDAO_API2 = "user/";
    private static final String KEY_ZDAO_API3 = "yemai/";

    private static OkHttpClient okHttpClient;

    /**
     * The API host with its path, without scheme and ending with "/".
     */
    public static String getApiHost() {
        String host = CacheStore.getApiHost();
        if (TextUtils.isEmpty(host)) {
            return DEFAULT_API_HOST;
        }
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getFullAcBaseUrlWithEnvironment() {
        return "https://" + getApiHost() + "ac/";
    }

    public static String getMSBaseUrlWithEnvironment() {
        return "https://" + getApiHost() + "ms/";
    }

    public static String getFullImgBaseUrlWithEnvironment() {
        return "https://" + getApiHost() + "yemai/vip/camfs/qxb/";
    }

    public static ZdaoApi getZdaoApi() {
        return create(ZdaoApi.class, KEY_ZDAO_API);
    }

    public static ZdaoApi2 getZdaoApi2() {
        return create(ZdaoApi2.class, KEY_ZDAO_API2);
    }

    public static ZdaoApi3 getZdaoApi3() {
        return create(ZdaoApi3.class, KEY_ZDAO_API3);
    }

    /**
     * The base URL is resolved on every call, as the cached API list changes with each login.
     */
    private static <T> T create(Class<T> service, String baseUrlKey) {
        return new Retrofit.Builder()
                .baseUrl(ApiBaseUrl.ApiUrlFactory.resolveUrl(baseUrlKey))
                .client(getOkHttpClient())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                .build()
                .create(service);
    }

    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new TimeoutInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Applies the CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers (milliseconds) that a
     * service method declares to its own call, and keeps them off the wire.
     */
    private static class TimeoutInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            String connect = request.header("CONNECT_TIMEOUT");
            String read = request.header("READ_TIMEOUT");
            String write = request.header("WRITE_TIMEOUT");
            if (connect != null) {
                chain = chain.withConnectTimeout(Integer.parseInt(connect), TimeUnit.MILLISECONDS);
            }
            if (read != null) {
                chain = chain.withReadTimeout(Integer.parseInt(read), TimeUnit.MILLISECONDS);
            }
            if (write != null) {
                chain = chain.withWriteTimeout(Integer.parseInt(write), TimeUnit.MILLISECONDS);
            }
            request = request.newBuilder()
                    .removeHeader("CONNECT_TIMEOUT")
                    .removeHeader("READ_TIMEOUT")
                    .removeHeader("WRITE_TIMEOUT")
                    .build();
            return chain.proceed(request);
        }
    }

    public static final int ENV_TEST = 1;
    public static final int ENV_PRE = 2;
    public static final int ENV_ONLINE = 3;

    /**
     * The server environment the app talks to: ENV_TEST, ENV_PRE or ENV_ONLINE.
     */
    public static int environment = ENV_ONLINE;

    /**
     * The web pages of the app's site. Their base comes from the web base setting
     * (CacheStore.saveWebBaseUrl), else the default site.
     */
    public static class ApiConfig {
        private static final String DEFAULT_WEB_BASE_URL = "https://m.appsite.example/";

        /**
         * The web base, ending with "/".
         */
        public static String webBase() {
            String base = CacheStore.getWebBaseUrl();
            if (TextUtils.isEmpty(base)) {
                return DEFAULT_WEB_BASE_URL;
            }
            return base.endsWith("/") ? base : base + "/";
        }

        public static String getPersonShareUrl(String cpId) {
            return webBase() + "person/share?cp_id=" + Uri.encode(cpId);
        }

        public static String getReportUrl(String cpId) {
            return webBase() + "report?cp_id=" + Uri.encode(cpId);
        }

        public static String getVipUrl() {
            return webBase() + "vip";
        }

        /**
         * The VIP page, telling it where the user came from.
         */
        public static String getVipUrl(String from) {
            return getVipUrl() + "?from=" + Uri.encode(from);
        }

        public static String getCompanyHonoraryUrl(String companyId) {
            return webBase() + "company/honorary?company_id=" + Uri.encode(companyId);
        }

        public static String getAuthUrl() {
            return webBase() + "auth";
        }

        public static String getFreeAuthUrl() {
            return webBase() + "auth/free";
        }

        public static String getGroupBuyUrl() {
            return webBase() + "vip/group_buy";
        }

        public static String getAuthCenterUrl() {
            return webBase() + "auth/center";
        }

        public static String getDevelopTeamUrl() {
            return webBase() + "distribution/team";
        }

        public static String getDevelopIncomeUrl() {
            return webBase() + "distribution/income";
        }

        public static String getVipIntroduceUrl() {
            return webBase() + "vip/introduce";
        }

        public static String getWalletBalanceUrl() {
            return webBase() + "wallet/balance";
        }

        public static String getProductDetailUrl(String companyId, String productId) {
            return webBase() + "company/product?company_id=" + Uri.encode(companyId) + "&product_id=" + Uri.encode(productId);
        }

        /**
         * A red packet's detail: who took it and how much; groupId is null for a private chat's packet.
         */
        public static String getRedPacketDetailUrl(String payId, String groupId) {
            String url = webBase() + "red_packet/detail?pay_id=" + Uri.encode(payId);
            return groupId == null ? url : url + "&group_id=" + Uri.encode(groupId);
        }
    }

    /**
     * The shared pages: links given to other apps, on the same web base as ApiConfig.
     */
    public static class WebUrlManager {
        public static String getInviteUrl() {
            return ApiConfig.webBase() + "invite";
        }

        public static String getJobDetailPage(String companyId, String jobId) {
            return ApiConfig.webBase() + "job/detail?company_id=" + Uri.encode(companyId) + "&job_id=" + Uri.encode(jobId);
        }

        public static String getCompanyDetailPage(String cId) {
            return ApiConfig.webBase() + "company/detail?company_id=" + Uri.encode(cId);
        }
    }

    /**
     * A service of the user API (the base of ZdaoApi2) declared outside the ZdaoApi files.
     */
    public static <T> T getUserApi(Class<T> service) {
        return create(service, KEY_ZDAO_API2);
    }
}

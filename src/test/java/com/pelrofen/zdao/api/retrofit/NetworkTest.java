/*
 * Robolectric tests for the HTTP layer, run against a local backend that StandIn.start() brings up
 * before each test and StandIn.stop() shuts down after it. They call the three Retrofit service
 * interfaces that HttpClient exposes synchronously and check the parsed entities. They inspect
 * unsent okhttp3 requests to see how the password calls are encoded, and drive ApiClient's
 * asynchronous callback sequence for a failure the server reports. The last test checks how
 * ApiBaseUrl.ApiUrlFactory.resolveUrl maps a path prefix to a base URL, first from the cached host
 * list and then, once that list is cleared, from a bare API host.
 */
package com.pelrofen.zdao.api.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyEntity;
import com.pelrofen.zdao.api.retrofit.entity.NavMiddlePageData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TokenCheckData;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.standin.BackendStandIn;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Handle to the running backend; the cached base URLs expected below are built from its
     * getHttpBase().
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop(backend);
    }

    @Test
    public void eachServiceAnswersIntoItsEntity() throws Exception {
        // execute() runs each call on the test thread, so body() is already parsed when the
        // asserts run; each of the three service getters is checked against one endpoint it
        // serves.
        BaseEntity<MoreRelatedCompanyEntity> related = HttpClient.getZdaoApi().getMoreRelatedCompanies("token-u1001", "c2001").execute().body();
        assertEquals(2, related.getData().getItems().size());
        assertEquals("星河软件有限公司", related.getData().getItems().get(0).getName());

        BaseEntity<TokenCheckData> token = HttpClient.getZdaoApi2().checkToken("token-u1002").execute().body();
        assertEquals("u1002", token.getData().getUserid());

        // The tool config is nested twice: the envelope's getData() gives NavMiddlePageData, whose
        // own getData() holds the title and the function list.
        BaseEntity<NavMiddlePageData> tool = HttpClient.getZdaoApi3().getToolConfig("token-u1001", "renmai").execute().body();
        assertEquals("人脉", tool.getData().getData().getTitle());
        assertEquals(2, tool.getData().getData().getFunctionList().size());
    }

    /** Passwords go in the POST body, never in the URL that logs record. */
    @Test
    public void passwordsTravelInTheRequestBody() throws Exception {
        // request() only builds the okhttp3.Request and does not send it, so its method, URL and
        // body can be inspected offline.
        okhttp3.Request set = HttpClient.getZdaoApi2().setPassword("sms-1", "secret-1").request();
        okhttp3.Request modify = HttpClient.getZdaoApi2().modifyPassword("token-u1001", "13800000001", "secret-0", "secret-2", "secret-2").request();
        for (okhttp3.Request request : List.of(set, modify)) {
            assertEquals("POST", request.method());
            // Every password here contains "secret", so any of them in the path or the query
            // string would fail this check.
            assertFalse(request.url().toString().contains("secret"));
            okio.Buffer body = new okio.Buffer();
            // writeTo copies the encoded body into an okio.Buffer so it can be read as text; both
            // calls must carry the new_pass field there.
            request.body().writeTo(body);
            assertTrue(body.readUtf8().contains("new_pass"));
        }
    }

    @Test
    public void callbackGetsTheServersFailureCode() throws Exception {
        // Callback names are recorded in arrival order, so the final assert checks both which
        // callbacks ran and in what sequence.
        List<String> calls = new ArrayList<>();
        ApiClient.getInstance().checkToken("expired", new ApiCallback<TokenCheckData>() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onFailure(int errCode, ErrorData<TokenCheckData> errorData) {
                calls.add("failure " + errCode + " " + errorData.getMessage());
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        // The callbacks arrive asynchronously, so the test polls until onFinish has been recorded;
        // onFailure must fall between start and finish and carry the server's code and message.
        StandIn.await(() -> calls.contains("finish"));
        assertEquals(List.of("start", "failure 106 登录已失效，请重新登录", "finish"), calls);
    }

    @Test
    public void baseUrlsComeFromTheCachedHostsElseTheApiHost() {
        String base = backend.getHttpBase();
        // Each row holds a path prefix and the base URL expected while the host list is cached:
        // known prefixes resolve under the backend, "/" and an unlisted prefix map to fixed https
        // hosts, and null gives the API host itself.
        String[][] cached = {
                {"yemai/", base + "/yemai/"}, {"ac/", base + "/ac/"}, {"ms/", base + "/ms/"}, {"user/", base + "/user/"},
                {"yemai/vip/camfs/qxb/", base + "/yemai/vip/camfs/qxb/"}, {"yemai/zdim/", base + "/yemai/zdim/"},
                {"search/", base + "/search/"}, {"/", "https://ss.appsite.example/"}, {"other", "https://api.appsite.example/other/"},
                {null, "https://api.appsite.example/"}};
        for (String[] row : cached) {
            assertEquals(row[1], ApiBaseUrl.ApiUrlFactory.resolveUrl(row[0]));
        }

        CacheStore.saveApiList(null);
        CacheStore.saveApiHost("127.0.0.1:8443/zdao");
        String[][] fallback = {
                {"yemai/", "https://127.0.0.1:8443/zdao/yemai/"}, {"ac/", "https://127.0.0.1:8443/zdao/ac/"},
                {"ms/", "https://127.0.0.1:8443/zdao/ms/"}, {"user/", "https://127.0.0.1:8443/zdao/user/"},
                {"yemai/vip/camfs/qxb/", "https://127.0.0.1:8443/zdao/yemai/vip/camfs/qxb/"},
                {"yemai/zdim/", "https://127.0.0.1:8443/zdao/yemai/zdim/"}, {"search/", "https://127.0.0.1:8443/zdao/search/"},
                {"yemai", "https://127.0.0.1:8443/zdao/yemai/"}, {null, "https://127.0.0.1:8443/zdao/"}};
        for (String[] row : fallback) {
            String url = ApiBaseUrl.ApiUrlFactory.resolveUrl(row[0]);
            assertEquals(row[1], url);
            // Retrofit.Builder.baseUrl throws on a malformed URL or one whose path does not end in
            // "/", so building one per row shows every fallback URL can be used.
            new Retrofit.Builder().baseUrl(url).build();
        }
        // Resolving URLs must not refill the cleared host list as a side effect.
        assertNull(CacheStore.getApiList());
    }
}

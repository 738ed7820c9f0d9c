/*
 * Sends address-book and membership requests and uploads files. The Retrofit calls hand the call
 * and the caller's callback straight to ApiClient's enqueue. The upload instead posts a multipart
 * request on its own OkHttpClient. It calls onStart on the caller's thread, then posts onError or
 * onSuccess to the main thread through mainHandler.
 */
package com.pelrofen.zdao.network.api;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.reflect.TypeToken;
import com.pelrofen.zdao.api.retrofit.ApiBaseUrl;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.QueryMemberStatusData;
import com.pelrofen.zdao.api.retrofit.entity.UploadMultimediaData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.net.UploadCallback;
import java.io.File;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Address-book requests, sent with the user's token through ApiClient.
 */
public class ApiService {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final ApiService instance = new ApiService();

    public static ApiService getInstance() {
        return instance;
    }

    /**
     * The link an invite SMS carries (data.url), for a contact of the type (1 address-book
     * contact, 2 app user); docId may be null.
     */
    public void queryInviteUrl(int contactType, String docId, ApiCallback<JsonObject> callback) {
        // The share-url type is built from the contact type. For example, contactType 2 sends
        // "invite_2".
        ApiClient.getInstance().enqueue(HttpClient.getZdaoApi3().genShareUrl(AccountManager.getInstance().getToken(),
                "invite_" + contactType, docId), callback);
    }

    /**
     * One page of the companies that the phone's contact is tagged with in the address book.
     */
    public void getTagCompanies(String phone, String label, int offset, int limit, ApiCallback<JsonObject> callback) {
        ApiClient.getInstance().enqueue(HttpClient.getZdaoApi3().getTagCompany(AccountManager.getInstance().getToken(),
                phone, label, offset, limit), callback);
    }
    /**
     * A plain OkHttpClient with default settings, used only by uploadMultimedia.
     */
    private final OkHttpClient uploadClient = new OkHttpClient();
    /**
     * OkHttp runs enqueue callbacks on a background thread, so every outcome is posted here and
     * the callback's UI code runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uses the token passed in rather than the account's current one, so the caller decides which
     * session is checked.
     */
    public void queryMemberStatus(String token, ApiCallback<QueryMemberStatusData> callback) {
        ApiClient.getInstance().enqueue(HttpClient.getZdaoApi3().queryMemberStatus(token), callback);
    }

    /**
     * Uploads the file to the file service (upload_multimedia, multipart field "file"). tag comes
     * back with onSuccess, so one callback can tell several uploads apart.
     */
    public void uploadMultimedia(String token, File file, final long tag, final UploadCallback<UploadMultimediaData> callback) {
        // Runs synchronously on the calling thread, before the request is even built.
        callback.onStart();
        // The base path comes from ApiUrlFactory; the endpoint name and the token as a query
        // parameter are appended to it.
        String url = ApiBaseUrl.ApiUrlFactory.resolveUrl("yemai/vip/camfs/qxb/") + "upload_multimedia?token=" + token;
        // A single form part named "file" carries the file's bytes under the file's own name,
        // typed as generic octet-stream whatever the file holds.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        uploadClient.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final BaseEntity<UploadMultimediaData> entity;
                try {
                    // The body is parsed before the HTTP status is checked, so an error response's
                    // errMsg can still be reported. A body that Gson cannot map throws a
                    // RuntimeException, such as JsonSyntaxException, and ends in onError.
                    entity = GsonHelper.getGson().fromJson(response.body().string(),
                            new TypeToken<BaseEntity<UploadMultimediaData>>() {
                            }.getType());
                } catch (RuntimeException e) {
                    mainHandler.post(() -> callback.onError(e));
                    return;
                }
                // Three failures share this path: a non-2xx status, an empty body (Gson returns
                // null), or a ret other than 0. For example, HTTP 200 with ret 1 reports the
                // server's errMsg, while a null entity falls back to the HTTP reason phrase.
                if (!response.isSuccessful() || entity == null || entity.getRet() != 0) {
                    final String message = entity == null ? response.message() : entity.getErrMsg();
                    mainHandler.post(() -> callback.onError(new IOException("upload failed: " + message)));
                    return;
                }
                // Only reached with ret 0; data is passed on as the server sent it and is not
                // checked for null.
                mainHandler.post(() -> callback.onSuccess(entity.getData(), tag));
            }
        });
    }
}

package com.pelrofen.zdao.network.api;

import com.google.gson.JsonElement;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TokenCheckData;
import com.pelrofen.zdao.home.contactbook.entity.GroupInfoData;
import com.pelrofen.zdao.im.entity.QueryAllowTelDirectData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's requests to its server, each answered through an ApiCallback.
 */
public class ApiClient2 {
    private static final ApiClient2 instance = new ApiClient2();

    public static ApiClient2 getInstance() {
        return instance;
    }

    public void checkToken(String token, ApiCallback<TokenCheckData> callback) {
        enqueue(HttpClient.getZdaoApi2().checkToken(token), callback);
    }

    /** Joins a group; a null channel leaves the parameter out. */
    public void joinGroup(String token, String groupId, Integer channel, ApiCallback<JsonElement> callback) {
        enqueue(HttpClient.getZdaoApi3().joinGroup(token, groupId, channel), callback);
    }

    public void getGroupInfo(String groupId, ApiCallback<GroupInfoData> callback) {
        enqueue(HttpClient.getZdaoApi3().getGroupInfo(groupId), callback);
    }

    /** operation names what the user wants to do ("call"). */
    public void queryIsAllowTelDirect(String token, String cpId, String operation,
            ApiCallback<QueryAllowTelDirectData> callback) {
        enqueue(HttpClient.getZdaoApi3().queryIsAllowTelDirect(token, cpId, operation), callback);
    }

    /**
     * A null callback sends the request and ignores the answer.
     */
    <T> Call<BaseEntity<T>> enqueue(Call<BaseEntity<T>> call, final ApiCallback<T> callback) {
        final ApiCallback<T> cb = callback != null ? callback : new ApiCallback<T>();
        cb.onStart();
        call.enqueue(new Callback<BaseEntity<T>>() {
            @Override
            public void onResponse(Call<BaseEntity<T>> call, Response<BaseEntity<T>> response) {
                BaseEntity<T> body = response.body();
                if (body == null) {
                    cb.onFailure(response.code(), new ErrorData<T>(response.code(), response.message(), null));
                } else if (body.getRet() != 0) {
                    cb.onFailure(body.getRet(), new ErrorData<T>(body.getRet(), body.getErrMsg(), body.getData()));
                } else {
                    cb.onSuccess(body);
                }
                cb.onFinish();
            }

            @Override
            public void onFailure(Call<BaseEntity<T>> call, Throwable t) {
                cb.onError(t);
                cb.onFinish();
            }
        });
        return call;
    }
}

/*
 * Sends the group lookup and adapts its answer to the caller's types. It builds a JSON body with
 * the person and optional group id and sends it with the session token. It wraps the caller's
 * callback in one that forwards onStart, onError and onFinish unchanged. That wrapper rewrites
 * only the success and failure payloads from ViewUserPubGroupData to GroupInfo.
 */
package com.pelrofen.zdao.network.api;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.ViewUserPubGroupData;
import com.pelrofen.zdao.im.entity.GroupInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The app's group requests, each answered through an ApiCallback.
 */
public class GroupApiClient {
    private static final GroupApiClient instance = new GroupApiClient();

    public static GroupApiClient getInstance() {
        return instance;
    }

    /**
     * The public group of the person cpId (or the group groupId of theirs when given). A person
     * without a public group answers success with null data.
     */
    public void getGroupInfo(final String cpId, String groupId, final ApiCallback<GroupInfo> callback) {
        JsonObject body = new JsonObject();
        // cp_id is always sent, and group_id only when it is not null, so a null groupId asks for
        // the person's public group.
        body.addProperty("cp_id", cpId);
        if (groupId != null) {
            body.addProperty("group_id", groupId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        ApiClient.getInstance().enqueue(HttpClient.getZdaoApi3().viewUserPubGroup(ApiClient.sessionToken(), requestBody),
                new ApiCallback<ViewUserPubGroupData>() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ViewUserPubGroupData> result) {
                        ViewUserPubGroupData data = result.getData();
                        // Missing data and a missing group id both give null info. Otherwise the
                        // GroupInfo takes cpId from the request and the id and name from the
                        // response.
                        GroupInfo info = data == null || data.getGroupId() == null ? null
                                : new GroupInfo(cpId, data.getGroupId(), data.getGroupName());
                        // ret and errMsg are copied over unchanged, so the caller sees the
                        // server's status alongside the converted data.
                        callback.onSuccess(new BaseEntity<>(result.getRet(), result.getErrMsg(), info));
                    }

                    @Override
                    public void onFailure(int errCode, ErrorData<ViewUserPubGroupData> errorData) {
                        // The error is rebuilt for the GroupInfo type, keeping the code and
                        // message and dropping the data to null.
                        callback.onFailure(errCode, new ErrorData<GroupInfo>(errCode, errorData.getMessage(), null));
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onError(t);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }
}

package com.pelrofen.zdao.network.api;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.enterprise.company.entity.FollowJudgeEntity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Requests to the search service, sent with the user's token through ApiClient2.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();
    private static final int PAGE_SIZE = 20;

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * One page (20 from offset) of the people search of the type ("same_university"...), with the
     * filter params as the body. queryId ties the pages of one list together; clientId and
     * callFrom may be null.
     */
    public void searchPeople(String keyword, int offset, String clientId, String queryId, String callFrom,
                             JsonObject params, String type, ApiCallback<JsonObject> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                params == null ? "{}" : params.toString());
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getPersonSearch(keyword,
                AccountManager.getInstance().getToken(), clientId, type, offset, PAGE_SIZE, queryId, "zdao", 0,
                "zdao", callFrom, null, null, body), callback);
    }

    /**
     * How many companies the logged-in user monitors and follows.
     */
    public void queryFollowJudge(ApiCallback<FollowJudgeEntity> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().checkFollowStatus(AccountManager.getInstance().getToken()), callback);
    }
}

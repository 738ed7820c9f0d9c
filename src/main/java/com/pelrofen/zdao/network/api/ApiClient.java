package com.pelrofen.zdao.network.api;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.enterprise.company.entity.FollowJudgeEntity;

/**
 * Requests to the search service, answered through an ApiCallback like ApiClient2's.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * How many companies the logged-in user monitors and follows.
     */
    public void queryFollowJudge(ApiCallback<FollowJudgeEntity> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().checkFollowStatus(AccountManager.getInstance().getToken()), callback);
    }
}

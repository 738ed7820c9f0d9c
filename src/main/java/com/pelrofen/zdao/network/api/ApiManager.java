package com.pelrofen.zdao.network.api;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.relationship.EmptyData;
import com.pelrofen.zdao.search.entity.HotKeywordsEntity;
import com.pelrofen.zdao.search.entity.MultiSearchEntity;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The search requests and the follow switches of companies and people, sent with the user's
 * token through ApiClient.
 */
public class ApiManager {
    private static final ApiManager instance = new ApiManager();

    public static ApiManager getInstance() {
        return instance;
    }

    private static String token() {
        return AccountManager.getInstance().getToken();
    }

    private static RequestBody emptyBody() {
        return RequestBody.create(MediaType.parse("application/json"), "{}");
    }

    /**
     * The result count of each category for the keyword and the first matching companies; the
     * returned call can be cancelled.
     */
    public Call<BaseEntity<MultiSearchEntity>> multiSearch(String keyword, ApiCallback<MultiSearchEntity> callback) {
        return ApiClient.getInstance().enqueue(HttpClient.getZdaoApi().multiSearch(keyword, token(), "zdao"), callback);
    }

    /**
     * One of the ten batches (index 0..9) of hot search keywords.
     */
    public void getSearchWord(int index, ApiCallback<HotKeywordsEntity> callback) {
        ApiClient.getInstance().enqueue(HttpClient.getZdaoApi3().getSearchWord(token(), index), callback);
    }

    /**
     * Follows (collects) or unfollows a company.
     */
    public void collectCompany(String companyId, boolean collect, ApiCallback<JsonObject> callback) {
        if (collect) {
            ApiClient.getInstance().enqueue(HttpClient.getZdaoApi().collectEnterprise(token(), companyId, emptyBody()), callback);
        } else {
            ApiClient.getInstance().enqueue(HttpClient.getZdaoApi().delCollectEnterprise(token(), companyId), callback);
        }
    }

    /**
     * Follows or unfollows a person of the user type.
     */
    public void followPerson(String cpId, int userType, boolean follow, ApiCallback<EmptyData> callback) {
        if (follow) {
            ApiClient.getInstance().enqueue(HttpClient.getZdaoApi2().followPerson(token(), cpId, userType, emptyBody()), callback);
        } else {
            ApiClient.getInstance().enqueue(HttpClient.getZdaoApi2().unfollow(token(), cpId, userType), callback);
        }
    }

    public void rankSearch(String keyword, int start, int pageSize, ApiCallback<com.pelrofen.zdao.search.entity.RankSearchEntity> callback) {
        ApiClient.getInstance().enqueue(HttpClient.getZdaoApi().rankSearch(token(), start, pageSize, keyword), callback);
    }

    public void getMoreRelatedCompanies(String companyId, ApiCallback<com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyEntity> callback) {
        ApiClient.getInstance().enqueue(HttpClient.getZdaoApi().getMoreRelatedCompanies(token(), companyId), callback);
    }
}

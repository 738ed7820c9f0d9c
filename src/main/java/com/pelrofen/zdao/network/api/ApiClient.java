package com.pelrofen.zdao.network.api;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.enterprise.company.entity.FollowJudgeEntity;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.pelrofen.zdao.api.retrofit.entity.ContactDecodeData;
import com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanyDetailBottomEntity;
import com.pelrofen.zdao.enterprise.company.entity.RelatedCompanyEntity;
import java.util.List;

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

    private static String token() {
        return AccountManager.getInstance().getToken();
    }

    /**
     * The related-company modules of a company (branches, shareholders, investments...).
     */
    public void getRelatedCompanies(String companyId, ApiCallback<List<RelatedCompanyEntity>> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getRelatedCompanies(companyId, token()), callback);
    }

    /**
     * The user's own state on a company page, such as whether they collected it.
     */
    public void getCompanyBottomDetail(String companyId, String queryId, ApiCallback<CompanyDetailBottomEntity> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getUserTagData(token(), companyId, queryId), callback);
    }

    /**
     * Tells the server the user viewed a company, through the middleware api of that name.
     */
    public void logCompanyView(String apiName, String companyId, ApiCallback<JsonObject> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getDataFromApiPath(apiName, token(), companyId, null, null), callback);
    }

    /**
     * Data of one company from a middleware api ("getSummary", "getCompanyContact"), as JSON.
     */
    public void getCompanyData(String apiName, String companyId, ApiCallback<JsonObject> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getDataFromApiPath(apiName, token(), companyId, null, null), callback);
    }

    /**
     * Companies that people who viewed this company also viewed.
     */
    public void getMoreRelatedCompanies(String companyId, ApiCallback<MoreRelatedCompanyEntity> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getMoreRelatedCompanies(token(), companyId), callback);
    }

    public void collectCompany(String companyId, ApiCallback<JsonObject> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().collectEnterprise(token(), companyId, body), callback);
    }

    public void cancelCollectCompany(String companyId, ApiCallback<JsonObject> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().delCollectEnterprise(token(), companyId), callback);
    }

    /**
     * The phone behind an employee's cipher, unlocked on the company's page.
     */
    public void getContactUnlocked(String companyId, String cipherText, String name, ApiCallback<ContactDecodeData> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getContactUnlocked(companyId, cipherText, token(), name), callback);
    }

    /** Unlocks the masked phone (cipherText) of a company contact. */
    public void decodeContact(String companyId, String cipherText, String name, ApiCallback<ContactDecodeData> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getContactUnlocked(companyId, cipherText, token(), name),
                callback);
    }

    private static final int VISITOR_PAGE_SIZE = 10;

    /**
     * A page of 10 people who viewed the user's profile, older than lastTime (0: the newest).
     */
    public void getPersonVisitors(long lastTime, ApiCallback<com.pelrofen.zdao.relationship.visitor.VisitorEntity> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getPersonVisitor(token(), lastTime, VISITOR_PAGE_SIZE,
                null, null, null), callback);
    }

    /**
     * A page of 10 visitors of a company, from offset start; type 0 all, 1 product, 2 contact visitors.
     */
    public void getCompanyVisitors(String companyId, int start, int type, ApiCallback<com.pelrofen.zdao.relationship.visitor.VisitorEntity> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getCompanyVisitorV3(token(), companyId, start,
                VISITOR_PAGE_SIZE, type), callback);
    }
}

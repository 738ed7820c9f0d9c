package com.pelrofen.zdao.network.api;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.ContactDecodeData;
import com.pelrofen.zdao.api.retrofit.entity.MoreRelatedCompanyEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanyDetailBottomEntity;
import com.pelrofen.zdao.enterprise.company.entity.RelatedCompanyEntity;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The app's requests to the search service (company pages and relations), each answered through
 * an ApiCallback; the user's token is added here.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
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
}

package com.pelrofen.zdao.network.api;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;

/**
 * Address-book requests, sent with the user's token through ApiClient2.
 */
public class ApiService {
    private static final ApiService instance = new ApiService();

    public static ApiService getInstance() {
        return instance;
    }

    /**
     * The link an invite SMS carries (data.url), for a contact of the type (1 address-book
     * contact, 2 app user); docId may be null.
     */
    public void queryInviteUrl(int contactType, String docId, ApiCallback<JsonObject> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi3().genShareUrl(AccountManager.getInstance().getToken(),
                "invite_" + contactType, docId), callback);
    }

    /**
     * One page of the companies that the phone's contact is tagged with in the address book.
     */
    public void getTagCompanies(String phone, String label, int offset, int limit, ApiCallback<JsonObject> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi3().getTagCompany(AccountManager.getInstance().getToken(),
                phone, label, offset, limit), callback);
    }
}

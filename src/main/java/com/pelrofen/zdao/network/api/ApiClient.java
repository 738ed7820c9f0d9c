package com.pelrofen.zdao.network.api;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.ContactDecodeData;

/**
 * The app's requests to its server (the ZdaoApi service), with the user's token; answers go to an
 * ApiCallback as ApiClient2's do.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    private static String token() {
        return AccountManager.getInstance().getToken();
    }

    /** Unlocks the masked phone (cipherText) of a company contact. */
    public void decodeContact(String companyId, String cipherText, String name, ApiCallback<ContactDecodeData> callback) {
        ApiClient2.getInstance().enqueue(HttpClient.getZdaoApi().getContactUnlocked(companyId, cipherText, token(), name),
                callback);
    }
}

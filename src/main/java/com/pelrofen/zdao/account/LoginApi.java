package com.pelrofen.zdao.account;

import android.net.Uri;

import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient2;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the user in and out on the server. A successful login is saved as the session
 * (AccountManager.saveAccount) before the listener hears of it, so the listener can use it.
 */
public class LoginApi {
    private static final LoginApi instance = new LoginApi();

    public static LoginApi getInstance() {
        return instance;
    }

    /**
     * Logs in with a credential of another service (OAuth).
     */
    public void oauthLogin(String oauthCredential, LoginListener<LoginData> listener) {
        Map<String, String> params = new HashMap<>();
        put(params, "oauth_credential", oauthCredential);
        login(null, params, listener);
    }

    /**
     * autoLogin: the app logs in again on its own with the saved credential; byPassword: credential
     * is the password the user typed.
     */
    public void login(String account, String credential, boolean autoLogin, boolean byPassword, LoginListener<LoginData> listener) {
        Map<String, String> params = new HashMap<>();
        put(params, "account", account);
        put(params, byPassword ? "password" : "credential", credential);
        put(params, "auto_login", autoLogin ? "1" : "0");
        login(account, params, listener);
    }

    /**
     * The login query is sent as it is written (encoded), so each value is encoded here; null
     * values are left out.
     */
    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, Uri.encode(value));
        }
    }

    /**
     * Ends the session on the server; the answer is not awaited.
     */
    public void logout(String token) {
        ApiClient2.getInstance().logout(token, null);
    }

    private void login(final String account, Map<String, String> params, final LoginListener<LoginData> listener) {
        ApiClient2.getInstance().login(params, new ApiCallback<LoginData>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(BaseEntity<LoginData> result) {
                LoginData data = result.getData();
                if (data == null) {
                    listener.onError(new ErrorData<>(-1, null, null));
                    return;
                }
                saveSession(account, data);
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(int errCode, ErrorData<LoginData> errorData) {
                // 106: the saved session is no longer accepted, the user has to log in.
                if (errCode == 106) {
                    listener.onLoginRequired();
                } else {
                    listener.onError(errorData);
                }
            }

            @Override
            public void onError(Throwable t) {
                listener.onError(new ErrorData<>(-1, t.getMessage(), null));
            }
        });
    }

    /**
     * Keeps what is known of the same user (profile, bindings) when the user logs in again.
     */
    private void saveSession(String account, LoginData data) {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountEntity();
        if (accountInfo == null || accountInfo.getUserId() == null || !accountInfo.getUserId().equals(data.getUserid())) {
            accountInfo = new AccountInfo();
        }
        accountInfo.setToken(data.getToken());
        accountInfo.setUserId(data.getUserid());
        if (account != null) {
            accountInfo.setLoginAccount(account);
        }
        accountInfo.setLoginCredential(data.getCredential());
        if (data.getAPIList() != null) {
            CacheStore.saveApiList(data.getAPIList());
        }
        AccountManager.getInstance().saveAccount(accountInfo);
    }

    /**
     * How a login went: onStart, then onSuccess, onError, or onLoginRequired when the user must
     * log in by hand.
     */
    public interface LoginListener<T> {
        void onStart();

        void onSuccess(T data);

        void onError(ErrorData error);

        void onLoginRequired();
    }
}

package com.pelrofen.zdao.account;

import android.net.Uri;

import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.account.entity.QueryAccountEntity;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.SendSmsData;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;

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
        ApiClient.getInstance().logout(token, null);
    }

    private void login(final String account, Map<String, String> params, final LoginListener<LoginData> listener) {
        ApiClient.getInstance().login(params, loginCallback(account, listener));
    }

    private ApiCallback<LoginData> loginCallback(final String account, final LoginListener<LoginData> listener) {
        return new ApiCallback<LoginData>() {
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
        };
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
     * Logs in with the password the user typed (the password screen).
     */
    public void loginByPassword(String phone, String password, boolean autoLogin, boolean byPassword, LoginCallback<LoginData> callback) {
        login(phone, password, autoLogin, byPassword, listener(callback));
    }

    /**
     * Logs in with the SMS code sent to the phone; a number without an account is registered
     * with it (regist_by_mobile).
     */
    public void loginByVcode(String phone, String vcode, boolean register, LoginCallback<LoginData> callback) {
        final LoginListener<LoginData> listener = listener(callback);
        Map<String, String> params = new HashMap<>();
        put(params, register ? "mobile" : "account", phone);
        put(params, "vcode", vcode);
        if (register) {
            ApiClient.getInstance().registerByMobile(params, loginCallback(phone, listener));
        } else {
            ApiClient.getInstance().login(params, loginCallback(phone, listener));
        }
    }

    /**
     * What the server knows of the number: whether it has an account and a password.
     */
    public void queryAccount(String phone, LoginCallback<QueryAccountEntity> callback) {
        ApiClient.getInstance().queryAccount(phone, apiCallback(callback));
    }

    /**
     * Sends an SMS code to the phone; type is "login" or "register".
     */
    public void sendSms(String phone, String type, LoginCallback<SendSmsData> callback) {
        Map<String, String> params = new HashMap<>();
        put(params, "mobile", phone);
        put(params, "type", type);
        ApiClient.getInstance().sendSmsCode(params, apiCallback(callback));
    }

    private static <T> ApiCallback<T> apiCallback(final LoginCallback<T> callback) {
        return new ApiCallback<T>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(BaseEntity<T> result) {
                callback.onSuccess(result.getData());
            }

            @Override
            public void onFailure(int errCode, ErrorData<T> errorData) {
                callback.onError(errorData);
            }

            @Override
            public void onError(Throwable t) {
                callback.onError(new ErrorData<>(-1, t.getMessage(), null));
            }

            @Override
            public void onFinish() {
                callback.onComplete();
            }
        };
    }

    /**
     * A login the user asked for: a required login (106) is an error like any other.
     */
    private static LoginListener<LoginData> listener(final LoginCallback<LoginData> callback) {
        return new LoginListener<LoginData>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(LoginData data) {
                callback.onSuccess(data);
                callback.onComplete();
            }

            @Override
            public void onError(ErrorData error) {
                callback.onError(error);
                callback.onComplete();
            }

            @Override
            public void onLoginRequired() {
                onError(new ErrorData<>(106, null, null));
            }
        };
    }

    /**
     * A request of a login screen: onStart, then onSuccess or onError, then onComplete. Every
     * hook is optional.
     */
    public abstract static class LoginCallback<T> {
        public void onStart() {
        }

        /**
         * The user gave up the request.
         */
        public void onCancel() {
        }

        public void onError(ErrorData data) {
        }

        public void onSuccess(T data) {
        }

        public void onComplete() {
        }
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

/*
 * Runs the SMS code login for a code screen. An activity builds it with create, passing its
 * LoadingListener and the account query result. isRegister uses that result to send codes and
 * logins the register way or the login way. sendVerifyCode asks LoginApi for a code. login sends
 * the phone and code, reports progress through the LoadingListener and, once the profile refresh
 * answers, runs the waiting login callback, posts LoginEvent, opens home and the recommended
 * groups, and finishes the activity.
 */
package com.pelrofen.zdao.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.entity.QueryAccountEntity;
import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.SendSmsData;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.eventbus.LoginEvent;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The SMS code login of the code screen: sends the code and logs in with it. A number without an
 * account (no user id) is registered by the same step.
 */
public class CodeLoginHelper {
    private final Activity activity;
    private final LoadingListener loadingListener;
    private final QueryAccountEntity accountEntity;

    private CodeLoginHelper(Activity activity, LoadingListener loadingListener, QueryAccountEntity accountEntity) {
        this.activity = activity;
        this.loadingListener = loadingListener;
        this.accountEntity = accountEntity;
    }

    public static CodeLoginHelper create(Activity activity, LoadingListener loadingListener, QueryAccountEntity accountEntity) {
        return new CodeLoginHelper(activity, loadingListener, accountEntity);
    }

    private boolean isRegister() {
        // A null entity also counts as register. An entity with a user id gives "login"; otherwise
        // "register" is used.
        return accountEntity == null || !accountEntity.hasUserId();
    }

    /**
     * showTip: tell the user the code was sent.
     */
    public void sendVerifyCode(String phone, final boolean showTip) {
        LoginApi.getInstance().sendSms(phone, isRegister() ? "register" : "login", new LoginApi.LoginCallback<SendSmsData>() {
            @Override
            public void onError(ErrorData data) {
                CommonUtil.showToast("验证码发送失败，请再试一次吧");
            }

            @Override
            public void onSuccess(SendSmsData data) {
                if (showTip) {
                    CommonUtil.showToast(R.string.vcode_send_success);
                }
            }
        });
    }

    /**
     * Logs in with the code; on success the session is saved, the profile loaded, the login
     * screens closed (LoginEvent) and home opened. extras: the login's extras (FROM).
     */
    public void login(final String phone, String code, final Bundle extras) {
        // Returns silently: with no network or an empty code, no request is made and the listener
        // is never called.
        if (!CommonUtil.isNetworkAvailable() || TextUtils.isEmpty(code)) {
            return;
        }
        // isRegister makes LoginApi call registerByMobile with "mobile" or login with "account".
        LoginApi.getInstance().loginByVcode(phone, code, isRegister(), new LoginApi.LoginCallback<LoginData>() {
            @Override
            public void onStart() {
                loadingListener.hideKeyboard();
                loadingListener.showLoading();
            }

            @Override
            public void onError(ErrorData data) {
                loadingListener.dismiss();
                // data may be null. A missing or empty message falls back to the fixed wrong-code
                // text.
                String message = data == null ? null : data.getMessage();
                CommonUtil.showToast(TextUtils.isEmpty(message) ? "验证码错误，请重新输入" : message);
                // The keyboard comes back so the user can type the code again.
                loadingListener.showKeyboard();
            }

            @Override
            public void onSuccess(LoginData data) {
                // Stores KEY_CHECKED_USER_POLICY as true in the cache for this phone.
                CacheStore.putBoolean(phone, "KEY_CHECKED_USER_POLICY", true, true);
                // The step is traced only when the extras carry FROM.
                String from = extras == null ? null : extras.getString("FROM");
                if (from != null) {
                    LogAgent.trace("step_2", "password_code_next_suc",
                            LogAgent.json().add("from_trace", from).get());
                }
                // The loading stays up until the profile refresh answers. The steps inside run
                // whatever ProfileData arrives, because result is not checked.
                AccountManager.getInstance().refreshProfile(new DataCallback<ProfileData>() {
                    @Override
                    public void onResult(ProfileData result) {
                        loadingListener.dismiss();
                        // finishLogin runs the callback kept in LoginCallbackHolder once and then
                        // forgets it.
                        AccountNavigator.finishLogin(activity);
                        EventBus.getDefault().post(new LoginEvent());
                        HomeActivity.start(activity);
                        // This request is asynchronous and opens its screen over home only if the
                        // server returns a non-empty group list.
                        AccountNavigator.openFirstLoginGroups(activity);
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * How the code screen shows the helper's work.
     */
    public interface LoadingListener {
        void showLoading();

        void showKeyboard();

        void hideKeyboard();

        void dismiss();
    }
}

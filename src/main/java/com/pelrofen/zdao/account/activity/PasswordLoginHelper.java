/*
 * Runs a phone-and-password login and carries the user through what follows. loginWithPassword
 * sends the request through LoginApi with a PasswordLoginCallback that holds this helper and the
 * phone. That callback toggles the shared loading view and counts failures in the helper's
 * failCount. On success it refreshes the profile through a nested ProfileLoginCallback, which
 * closes the flow: it hides loading, finishes login navigation, posts a LoginEvent, opens home and
 * the first-login groups, and finishes the context when it is an Activity.
 */
package com.pelrofen.zdao.account.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.AccountNavigator;
import com.pelrofen.zdao.account.LoginApi;
import com.pelrofen.zdao.account.entity.QueryAccountEntity;
import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.eventbus.LoginEvent;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.DialogUtil;
import com.pelrofen.zdao.view.FloatLoadingView;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理密码登陆逻辑
 */

public class PasswordLoginHelper {
    /**
     * Only incremented, in onError, and lives on the helper, so it adds up across every attempt
     * made through the same instance.
     */
    int failCount;
    /**
     * Used to show the reset-password dialog and to navigate after login; it is finished at the
     * end only when it is an Activity.
     */
    Context context;
    private FloatLoadingView loadingView;
    QueryAccountEntity accountEntity;

    /**
     * loadingView must be non-null, because showLoading calls it without a check.
     */
    public PasswordLoginHelper(QueryAccountEntity accountEntity, Context context, FloatLoadingView loadingView, Bundle extraBundle) {
        this.accountEntity = accountEntity;
        this.context = context;
        this.loadingView = loadingView;
    }

    final void showLoading(boolean show) {
        if (show) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    /**
     * The two payloads differ only in type_1: it is 1 when loginType equals "1" and 2 for any
     * other value, including null.
     */
    final void logPasswordNextSuccess(String phone, String loginType) {
        LogAgent.trace("step_2", "password_code_next_suc",
                TextUtils.equals("1", loginType) ? LogAgent.json().add("phone", phone).add("type_1", 1).add("type_2", 1).get()
                        : LogAgent.json().add("phone", phone).add("type_1", 2).add("type_2", 1).get());
    }

    public void loginWithPassword(final String phone, final String password) {
        // With no network, no request is made, so no callback or loading view follows.
        if (!CommonUtil.isNetworkAvailable()) {
            return;
        }
        LoginApi.getInstance().loginByPassword(phone, password, false, true, new PasswordLoginCallback(this, phone));
    }

    static class PasswordLoginCallback extends LoginApi.LoginCallback<LoginData> {
        private final String phone;
        private final PasswordLoginHelper helper;

        PasswordLoginCallback(PasswordLoginHelper helper, String phone) {
            this.helper = helper;
            this.phone = phone;
        }

        @Override
        public void onStart() {
            helper.showLoading(true);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            helper.showLoading(false);
        }

        @Override
        public void onError(ErrorData data) {
            helper.showLoading(false);
            helper.failCount++;
            // A null ErrorData counts as code 0, which matches no branch below, so only the
            // counter changes.
            int errCode = data != null ? data.getErrCode() : 0;
            // The counter is incremented before this check, so the first two failures show a
            // toast. The third and later failures (failCount 3, 4, ...) open the reset-password
            // dialog instead.
            if (helper.failCount > 2) {
                DialogUtil.showResetPasswordDialog(helper.context, new ResetCallback(this));
            } else {
                if (errCode == 103) {
                    CommonUtil.showToast(R.string.password_err);
                } else if (errCode == 119) {
                    CommonUtil.showToast(R.string.error_119);
                } else if (errCode == 118) {
                    CommonUtil.showToast(R.string.error_118);
                }
            }
        }

        @Override
        public void onSuccess(LoginData data) {
            // A null body skips only the trace; the profile refresh and the policy flag still run.
            if (data != null) {
                helper.logPasswordNextSuccess(phone, data.getLoginType());
            }
            AccountManager.getInstance().refreshProfile(new ProfileLoginCallback(this));
            // Stored per phone, and VCodeLoginActivity reads the same key to hide its agreement
            // row and preset agreement. It is written right after the refresh starts, without
            // waiting for its result.
            CacheStore.putBoolean(phone, "KEY_CHECKED_USER_POLICY", true, true);
        }

        static class ProfileLoginCallback implements DataCallback<ProfileData> {
            private final PasswordLoginCallback callback;

            ProfileLoginCallback(PasswordLoginCallback callback) {
                this.callback = callback;
            }

            /**
             * The profile data is not inspected, so the steps below run whatever result is
             * delivered.
             */
            @Override
            public void onResult(ProfileData data) {
                callback.helper.showLoading(false);
                AccountNavigator.finishLogin(callback.helper.context);
                // PhoneLoginActivity and VCodeLoginActivity both finish themselves on this event.
                EventBus.getDefault().post(new LoginEvent());
                HomeActivity.start(callback.helper.context);
                AccountNavigator.openFirstLoginGroups(callback.helper.context);
                // Home is started before this context finishes; a non-Activity context is left as
                // it is.
                if (callback.helper.context instanceof Activity) {
                    ((Activity) callback.helper.context).finish();
                }
            }
        }
    }
}

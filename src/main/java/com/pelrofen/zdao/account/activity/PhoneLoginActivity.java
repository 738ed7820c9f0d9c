/*
 * First login screen: the user types a phone number, and the next button asks LoginApi about that
 * account. An account with a password goes to InputPasswordActivity. Otherwise an SMS code is
 * sent, as login or register depending on whether a user id exists, and VCodeLoginActivity opens;
 * the intent extras are passed along either way. The screen registers with EventBus in onCreate
 * and unregisters in onDestroy, finishing on LoginEvent and showing a notice on a sticky
 * MultiDeviceLoginEvent. Back and close work only when the launching intent set show_return.
 */
package com.pelrofen.zdao.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountNavigator;
import com.pelrofen.zdao.account.LoginApi;
import com.pelrofen.zdao.account.PolicyUtil;
import com.pelrofen.zdao.account.UmcLoginHelper;
import com.pelrofen.zdao.account.entity.QueryAccountEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.SendSmsData;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.eventbus.LoginEvent;
import com.pelrofen.zdao.eventbus.MultiDeviceLoginEvent;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.DialogUtil;
import com.pelrofen.zdao.util.LogUtil;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.view.FloatLoadingView;
import com.pelrofen.zdao.view.NoPaddingInputLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends AppCompatActivity implements View.OnClickListener {
    private NoPaddingInputLinearLayout inputLayout;
    private TextView nextButton;
    private LinearLayout umcLayout;
    private LinearLayout otherLayout;
    private View closeView;
    private FloatLoadingView loadingView;
    /**
     * Value of the FROM extra, or null when there are no extras; it is traced in onResume only
     * when non-null.
     */
    private String from;
    /**
     * Read from the show_return extra; it decides whether the close view is visible and whether
     * back leaves the screen.
     */
    private boolean showReturn = false;
    private QueryAccountEntity accountEntity;
    /**
     * The launching intent's extras, possibly null, forwarded unchanged to the password and code
     * screens.
     */
    private Bundle extras;

    private void queryAccount(final String phone) {
        if (!CommonUtil.isNetworkAvailable()) {
            return;
        }
        // onStart shows loading and onComplete hides it; onError only shows a toast and leaves
        // hiding to onComplete.
        LoginApi.getInstance().queryAccount(phone, new LoginApi.LoginCallback<QueryAccountEntity>() {
            @Override
            public void onStart() {
                showLoading(true);
            }

            @Override
            public void onError(ErrorData data) {
                CommonUtil.showToast("服务器访问失败，请再试一次吧");
            }

            @Override
            public void onSuccess(QueryAccountEntity data) {
                // A null body stops here, with no navigation and no trace.
                if (data == null) {
                    return;
                }
                accountEntity = data;
                // Only accounts with a password go to the password screen; all others get an SMS
                // code, registered or not.
                if (data.hasPassword()) {
                    InputPasswordActivity.start(PhoneLoginActivity.this, phone, data, extras);
                } else {
                    sendSms(phone, data);
                }
                // This runs right after the next screen or the SMS request is started, before that
                // request returns. type_1 is 2 for a registered account and 1 otherwise.
                logNextSuccess(phone, accountEntity.isRegistered());
            }

            @Override
            public void onComplete() {
                showLoading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // With no extras, from stays null and showReturn stays false, which hides close and blocks
        // back.
        if (extras == null) {
            from = null;
        } else {
            from = extras.getString("FROM");
        }
        showReturn = extras != null && extras.getBoolean("show_return");
        setContentView(R.layout.activity_phone_login);
        inputLayout = findViewById(R.id.input_layout);
        // Caps input at 11 characters; whether the number is valid is checked separately on click
        // by isValidPhone.
        inputLayout.setMaxLength(11);
        inputLayout.setAfterTextChangedCallback(new DataCallback<Editable>() {
            @Override
            public void onResult(Editable editable) {
                // The guard is needed because this callback is registered before nextButton is
                // looked up below.
                if (nextButton != null) {
                    nextButton.setEnabled(editable.length() > 0);
                }
            }
        });
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        // Starts disabled because the input is empty at first; the callback above enables it for
        // any non-empty text.
        nextButton.setEnabled(false);
        loadingView = findViewById(R.id.loading_view);
        closeView = findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
        closeView.setVisibility(showReturn ? View.VISIBLE : View.INVISIBLE);

        TextView policyTextView = findViewById(R.id.tv_terms_policy);
        PolicyUtil.setTermsPolicy(policyTextView, "codelogin");
        CommonUtil.initAppConfig();
        // Registering delivers any pending sticky MultiDeviceLoginEvent to onMultiDeviceLogin.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBar(this, false, true);

        initViews();
        // initViews sets the UMC row to GONE, so this branch always runs here. It hides the
        // other-login section and moves focus to the phone input through the view's queue after
        // 100 ms.
        if (umcLayout.getVisibility() == View.GONE) {
            otherLayout.setVisibility(View.GONE);
            inputLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputLayout.requestInputFocus();
                }
            }, 100L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading view in case a query was still running when the screen closed.
        showLoading(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted when a login completes; this screen closes because the flow has finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        finish();
    }

    /**
     * Sticky, so an event posted before this screen registered is delivered as soon as register
     * runs; it is removed once shown, so a later login screen does not show it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMultiDeviceLogin(MultiDeviceLoginEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        LogUtil.info("PhoneLoginActivity", "onMultiDeviceLogin");
        DialogUtil.showSimpleDialog(PhoneLoginActivity.this, "登录提示", "您的账号已在另一台手机登录", null, "知道了", null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogAgent.pageView("step_1");
        if (from != null) {
            LogAgent.trace("step_1", "login_from", LogAgent.json().add("from_trace", from)
                    .get());
        }
    }

    @Override
    public void onBackPressed() {
        // Without show_return, back is consumed and does nothing.
        if (showReturn) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click, because each branch either logs it or uses it.
        String phone = inputLayout.getInputText();
        if (v.getId() == R.id.btn_next) {
            LogAgent.action("step_1", "nextstep_click",
                    LogAgent.json().add("phone", phone).get());
            // An invalid number is logged and stops here; no query is sent.
            if (!CommonUtil.isValidPhone(phone)) {
                CommonUtil.showToast(R.string.show_err_phone);
                LogAgent.trace("step_1", "phone_wrong_show",
                        LogAgent.json().add("phone", phone).get());
                return;
            }
            queryAccount(phone);
        } else if (v.getId() == R.id.ll_login_umc) {
            UmcLoginHelper.getInstance().login(PhoneLoginActivity.this, null);
        } else if (v.getId() == R.id.tv_close) {
            // Close hides the keyboard, logs the quit and cancels the login flow through
            // AccountNavigator, then finishes.
            CommonUtil.hideKeyboard(inputLayout);
            LogAgent.action("step_1", "quit_click",
                    LogAgent.json().add("phone", phone).get());
            AccountNavigator.cancelLogin(this);
            finish();
        }
    }

    private void initViews() {
        umcLayout = findViewById(R.id.ll_login_umc);
        otherLayout = findViewById(R.id.fl_log_other);
        umcLayout.setVisibility(View.GONE);
        otherLayout.setVisibility(View.GONE);
        umcLayout.setOnClickListener(this);
    }

    private void sendSms(final String phone, final QueryAccountEntity accountEntity) {
        // An account with a user id gets a login code; one without gets a register code.
        String type = accountEntity.hasUserId() ? "login" : "register";
        LoginApi.getInstance().sendSms(phone, type, new LoginApi.LoginCallback<SendSmsData>() {

            @Override
            public void onError(ErrorData data) {
                super.onError(data);
                // Codes 168 and 116 open different dialogs for this phone; any other code shows a
                // generic send-failed toast.
                if (data.getErrCode() == 168) {
                    DialogUtil.showPhoneDialog(PhoneLoginActivity.this, phone);
                } else if (data.getErrCode() == 116) {
                    DialogUtil.showPhoneAlertDialog(PhoneLoginActivity.this, phone);
                } else {
                    CommonUtil.showToast("验证码发送失败，请再试一次吧");
                }
            }

            @Override
            public void onSuccess(SendSmsData data) {
                CommonUtil.showToast(R.string.vcode_send_success);
                // Passes the same extras on and names this screen as the previous page.
                VCodeLoginActivity.startWithBundle(PhoneLoginActivity.this, phone, accountEntity, "phone_login_page", extras);
            }
        });
    }

    private void showLoading(boolean show) {
        // Does nothing if the loading view was never found.
        if (loadingView == null) {
            return;
        }
        if (show) {
            loadingView.show();
            // Showing the loading view also hides the soft keyboard through the root view.
            CommonUtil.hideKeyboard(loadingView.getRootView());
        } else {
            loadingView.hide();
        }
    }

    private void logNextSuccess(String phone, boolean isRegister) {
        // type_1 is 2 for a registered account and 1 otherwise.
        LogAgent.trace("step_1", "phone_next_suc",
                LogAgent.json().add("phone", phone).add("type_1", isRegister ? 2 : 1).get());
    }


}

/*
 * SMS-code login screen for a phone and account passed in the intent by start or startWithBundle.
 * The code input enables next at exactly 6 characters and, when input completes, logs in through
 * CodeLoginHelper if the policy is agreed; tapping the input hint asks for a code again. The
 * agreed flag starts from a per-phone cache entry written by the password flow, is flipped by the
 * checkbox, and is checked before every login. CodeLoginHelper drives the loading view and
 * keyboard through the LoadingListener, and a LoginEvent clears the input and closes the screen.
 */
package com.pelrofen.zdao.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.CodeLoginHelper;
import com.pelrofen.zdao.account.PolicyUtil;
import com.pelrofen.zdao.account.entity.QueryAccountEntity;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.eventbus.LoginEvent;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.CrashReportUtil;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.view.FloatLoadingView;
import com.pelrofen.zdao.view.IconFontTextView;
import com.pelrofen.zdao.view.NoPaddingInputLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录
 */
@Deprecated
public class VCodeLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Must be true before either login path sends a request; set in initViews from the cache and
     * flipped by the checkbox.
     */
    private boolean agreed = false;
    public QueryAccountEntity accountEntity;
    public String phone;
    private IconFontTextView checkboxView;
    private TextView customServiceView;
    /**
     * 2 for a registered account and 1 otherwise, including a null account; sent as type_1 in the
     * traces.
     */
    private int userType;
    private Bundle extraBundle;
    public NoPaddingInputLinearLayout codeInputLayout;
    public NoPaddingInputLinearLayout phoneInputLayout;
    public TextView nextButton;
    public TextView backButton;
    public CodeLoginHelper loginPresenter;
    public FloatLoadingView loadingView;
    public TextView termsPolicyView;
    private View privacyLayout;
    /**
     * The keyboard calls do nothing once the activity is no longer valid, so late calls from the
     * helper leave a finished screen untouched.
     */
    private CodeLoginHelper.LoadingListener loadingListener = new CodeLoginHelper.LoadingListener() {
        @Override
        public void showLoading() {
            if (loadingView != null) {
                loadingView.show();
            }
        }

        @Override
        public void showKeyboard() {
            if (CommonUtil.isActivityValid(VCodeLoginActivity.this)) {
                if (codeInputLayout != null) {
                    codeInputLayout.showKeyboard();
                }
            }
        }

        @Override
        public void hideKeyboard() {
            if (CommonUtil.isActivityValid(VCodeLoginActivity.this)) {
                if (codeInputLayout != null) {
                    codeInputLayout.hideKeyboard();
                }
            }
        }

        @Override
        public void dismiss() {
            if (loadingView != null) {
                loadingView.hide();
            }
        }
    };

    private NoPaddingInputLinearLayout.InputListener inputListener = new NoPaddingInputLinearLayout.InputListener() {
        @Override
        public void showInputHint() {
            // Shows the keyboard first, then asks the helper for a code for this phone, but only
            // when the helper exists and the activity is valid.
            codeInputLayout.showKeyboard();
            if (loginPresenter != null && CommonUtil.isActivityValid(VCodeLoginActivity.this)) {
                loginPresenter.sendVerifyCode(phone, true);
            }
            LogAgent.action("step_2", "verification_code_click",
                    LogAgent.json().add("phone", phone).add("type_1", userType).add("type_2", 2).get());
        }

        @Override
        public void onInputStart() {

        }

        @Override
        public void onInputChanged(String input) {
            // Runs on every change, so the next button follows the current length.
            updateNextButton(input);
        }

        @Override
        public void onInputError(String error) {

        }

        @Override
        public void onComplete(String code) {
            // Any exception from login is dropped here, whereas onLoginClick reports it. Without
            // agreement to the policy the code waits for onLoginClick, which asks for it.
            try {
                if (agreed && CommonUtil.isActivityValid(VCodeLoginActivity.this)) {
                    loginPresenter.login(phone, code, extraBundle);
                }
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads phone and accountEntity. parseIntent may call
        // finish, but onCreate goes on, so the views are still built.
        parseIntent(getIntent());
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);
        initViews();
        resetCodeInput();
        StatusBarUtil.setStatusBar(this, false, true);
    }

    /**
     * Public and not final, so overriding it changes the layout inflated in onCreate.
     */
    public int getLayoutId() {
        return R.layout.activity_vcode_login_b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        if (codeInputLayout != null) {
            // Clears the typed code before closing.
            codeInputLayout.clearInput();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogAgent.pageView("step_2");
        LogAgent.trace("step_2", "step_2_show",
                LogAgent.json().add("phone", phone).add("type_2", 2).get());
    }

    public static void start(Context context, String phone, QueryAccountEntity data, String lastPageName) {
        startWithBundle(context, phone, data, lastPageName, null);
    }

    /**
     * A null or empty phone starts nothing. data and extraBundle are put in as they are and may be
     * null, but parseIntent finishes the screen when the account is missing.
     */
    public static void startWithBundle(Context context, String phone, QueryAccountEntity data, String lastPageName, Bundle extraBundle) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(context, VCodeLoginActivity.class);
        intent.putExtra("extra_phone_number", phone);
        intent.putExtra("extra_account_data", data);
        intent.putExtra("extra_bundle_data", extraBundle);
        intent.putExtra("lastPageName", lastPageName);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackClick();
                break;
            case R.id.btn_next:
                onLoginClick();
                break;
            case R.id.icon_checkbox_view_policy:
                // Each tap flips the flag, then redraws the checkbox and logs the new state.
                agreed = !agreed;
                updateAgreement(agreed);
                break;
            case R.id.tv_custom_service:
                onCustomServiceClick();
                break;
        }
    }

    /**
     * Reads from getIntent() rather than the parameter; from onCreate the two are the same intent.
     * A failed cast or read finishes the activity, but userType is still set.
     */
    public void parseIntent(Intent intent) {
        if (intent != null) {
            phone = getIntent().getStringExtra("extra_phone_number");
            try {
                accountEntity = (QueryAccountEntity) getIntent().getSerializableExtra("extra_account_data");
                extraBundle = getIntent().getBundleExtra("extra_bundle_data");
            } catch (Exception ignored) {
                finish();
            }
            userType = accountEntity != null && accountEntity.isRegistered() ? 2 : 1;
        }
        // The screen stays open only with a non-empty phone and a non-null account; otherwise it
        // finishes.
        if (!TextUtils.isEmpty(phone) && accountEntity != null) {
            return;
        }
        finish();
    }

    public void initViews() {
        backButton = findViewById(R.id.btn_back);
        loadingView = findViewById(R.id.loading_view);
        backButton.setOnClickListener(this);
        codeInputLayout = findViewById(R.id.input_code);
        codeInputLayout.setTitle("验证码");
        codeInputLayout.setHint("请填写验证码");
        codeInputLayout.setMaxLength(6);
        codeInputLayout.setInputListener(inputListener);
        nextButton = findViewById(R.id.btn_next);
        // getCompleted equal to "0" labels the button next; any other value, or no account, labels
        // it login.
        if (accountEntity != null) {
            if (CommonUtil.isEqual("0", accountEntity.getCompleted())) {
                nextButton.setText(CommonUtil.getString(R.string.next));
            } else {
                nextButton.setText(CommonUtil.getString(R.string.login));
            }
        } else {
            nextButton.setText(CommonUtil.getString(R.string.login));
        }
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        termsPolicyView = findViewById(R.id.tv_terms_policy);
        phoneInputLayout = findViewById(R.id.input_phone);
        phoneInputLayout.setTextAndNotEnable(phone);
        checkboxView = findViewById(R.id.icon_checkbox_view_policy);
        checkboxView.setOnClickListener(this);

        customServiceView = findViewById(R.id.tv_custom_service);
        customServiceView.setOnClickListener(this);
        PolicyUtil.setTermsPolicy(termsPolicyView, "codeverify");
        // The helper is built with the listener and the account; both login paths call it.
        loginPresenter = CodeLoginHelper.create(this, loadingListener, accountEntity);
        privacyLayout = findViewById(R.id.layout_privacy);
        // A policy status of -1 shows the agreement row and leaves agreed false, even if this
        // phone accepted before. Otherwise a cached acceptance hides the row and presets agreed to
        // true.
        if (-1 == CacheStore.getPolicyStatus()) {
            privacyLayout.setVisibility(View.VISIBLE);
        } else if (CacheStore.getBoolean(phone, "KEY_CHECKED_USER_POLICY", false, true)) {
            privacyLayout.setVisibility(View.GONE);
            agreed = true;
        } else {
            privacyLayout.setVisibility(View.VISIBLE);
        }
        // Draws the checkbox for the starting state; this also logs a click_user_agreement trace
        // when the screen opens.
        updateAgreement(agreed);
    }

    public void resetCodeInput() {
        if (codeInputLayout != null) {
            codeInputLayout.showKeyboard();
            // Focus is requested through the view's queue 100 ms after the keyboard request.
            codeInputLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    codeInputLayout.requestInputFocus();
                }
            }, 100L);
        }
    }

    public void onBackClick() {
        finish();
        LogAgent.action("step_2", "back_click",
                LogAgent.json().add("phone", phone).add("type_1", userType).add("type_2", 2).get());
    }

    private void updateNextButton(String input) {
        // Only exactly 6 characters enable next, matching the max length set in initViews; for
        // example, 5 characters or empty input disables it.
        if (TextUtils.isEmpty(input) || input.length() != 6) {
            if (nextButton != null) {
                nextButton.setEnabled(false);
            }
        } else {
            if (nextButton != null) {
                nextButton.setEnabled(true);
            }
        }
    }

    private void updateAgreement(boolean agree) {
        if (agree) {
            checkboxView.setText(R.string.icon_font_checkbox_new);
            checkboxView.setTextColor(CommonUtil.getColor(R.color.color_theme_4_0));
            LogAgent.action("step_2", "click_user_agreement",
                    LogAgent.json().add("phone", phone).add("type_1", userType).add("type_2", 2).add("is_agree", 1).get());
        } else {
            checkboxView.setText(R.string.icon_font_checkbox_nf);
            checkboxView.setTextColor(CommonUtil.getColor(R.color.color_CCCCCC));
            LogAgent.action("step_2", "click_user_agreement",
                    LogAgent.json().add("phone", phone).add("type_1", userType).add("type_2", 2).add("is_agree", 0).get());
        }
    }

    private void onCustomServiceClick() {
        CommonUtil.openCustomerService(this);
        LogAgent.action("step_2", "customer_service_click",
                LogAgent.json().add("phone", phone).add("type_1", userType).add("type_2", 2).get());
    }


    private void onLoginClick() {
        // The click is logged before any check, so taps without agreement still count.
        LogAgent.action("step_2", "login_click",
                LogAgent.json().add("phone", phone).add("type_1", userType).add("type_2", 1).get());
        if (codeInputLayout == null) {
            return;
        }
        try {
            // Without agreement the user sees a notice and no request is sent. Unlike the
            // onComplete path, exceptions from login here are reported to CrashReportUtil.
            if (!agreed) {
                CommonUtil.showToast(R.string.show_view_policy_notice);
                LogAgent.trace("step_2", "user_agreement_forget_show",
                        LogAgent.json().add("phone", phone).add("type_1", userType).add("type_2", 2).get());
                return;
            }
            loginPresenter.login(phone, codeInputLayout.getInputText(), extraBundle);
        } catch (Exception e) {
            CrashReportUtil.reportException(e);
        }
    }
}

/*
 * Shows the password step of a phone login for an account passed in through the intent, and lets
 * the user log in with that password or switch to verification-code login. onCreate reads the
 * account, phone number and an optional bundle, and finishes at once if the account or phone
 * number is missing. The login button is enabled only while the password field has text. A click
 * checks the password format and then the policy-agreement flag before handing the phone and
 * password to PasswordLoginHelper. The agreement flag comes from the bundle, from a per-phone
 * cached value or from toggling the checkbox. An EventBus LoginEvent closes the screen.
 */
package com.pelrofen.zdao.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountUtil; import com.pelrofen.zdao.account.PolicyUtil;
import com.pelrofen.zdao.account.VcodeLoginCallback;
import com.pelrofen.zdao.account.entity.QueryAccountEntity;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.eventbus.LoginEvent;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.view.FloatLoadingView;
import com.pelrofen.zdao.view.IconFontTextView;
import com.pelrofen.zdao.view.NoPaddingInputLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description ：输入密码
 */
public class InputPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from the intent late in onCreate; the log payloads, the login call and the
     * verification-code callback read this field when they run, not when they are created.
     */
    private String phoneNumber;
    private QueryAccountEntity accountEntity;
    /**
     * Created only after both the account and the phone number have been found, so onClick never
     * sees it unset.
     */
    private PasswordLoginHelper loginPresenter;
    private NoPaddingInputLinearLayout passwordInput;
    private IconFontTextView policyCheckbox;
    private View privacyLayout;
    private TextView loginButton;
    private Bundle extraBundle;
    /**
     * Gate for login: seeded from the bundle's "extra_agree_policy", possibly forced true by the
     * per-phone cache in onCreate, then flipped by each checkbox tap.
     */
    private boolean policyAgreed = false;

    /**
     * The three extra keys must match the ones onCreate reads; a null bundle is allowed and leaves
     * the agreement flag false.
     */
    public static void start(Context context, String phoneNumber, QueryAccountEntity entity, Bundle bundle) {
        Intent intent = new Intent(context, InputPasswordActivity.class);
        intent.putExtra("extra_phone_number", phoneNumber);
        intent.putExtra("extra_account_data", entity);
        intent.putExtra("extra_bundle_data", bundle);
        context.startActivity(intent);
    }

    public static void startWithAgreement(Context context, String phoneNumber, QueryAccountEntity entity, Bundle bundle, boolean isAgreed) {
        // Creates a bundle when none is given so the agreement flag always reaches the new screen.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("extra_agree_policy", isAgreed);
        InputPasswordActivity.start(context, phoneNumber, entity, bundle);
    }

    /**
     * Redraws the checkbox icon and colour and logs the choice with is_agree 1 or 0. In both
     * branches the button's enabled state depends only on whether the password is non-empty;
     * agreement is enforced later, when the button is clicked.
     */
    private void updateAgreement(boolean agreed) {
        if (agreed) {
            policyCheckbox.setText(R.string.icon_font_checkbox_new);
            policyCheckbox.setTextColor(CommonUtil.getColor(R.color.color_theme_4_0));
            if (loginButton != null && passwordInput != null) {
                loginButton.setEnabled(!CommonUtil.isEmpty(passwordInput.getInputText()));
            }
            LogAgent.action("step_2", "click_user_agreement",
                    LogAgent.json()
                            .add("phone", phoneNumber)
                            .add("type_1", 2)
                            .add("type_2", 1)
                            .add("is_agree", 1)
                            .get());
        } else {
            policyCheckbox.setText(R.string.icon_font_checkbox_nf);
            policyCheckbox.setTextColor(CommonUtil.getColor(R.color.color_CCCCCC));
            if (loginButton != null) {
                loginButton.setEnabled(!CommonUtil.isEmpty(passwordInput.getInputText()));
            }
            LogAgent.action("step_2", "click_user_agreement",
                    LogAgent.json()
                            .add("phone", phoneNumber)
                            .add("type_1", 2)
                            .add("type_2", 1)
                            .add("is_agree", 0)
                            .get());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login: {
                LogAgent.action("step_2", "login_click",
                        LogAgent.json()
                                .add("phone", phoneNumber)
                                .add("type_1", 2)
                                .add("type_2", 1)
                                .get());
                // Checks run in this order: password format first, then agreement. Each failure
                // shows a toast and returns before any login request is made.
                String password = passwordInput.getInputText();
                if (!CommonUtil.isValidPassword(password)) {
                    CommonUtil.showToast(R.string.show_error_pas_number);
                    return;
                }
                if (!policyAgreed) {
                    CommonUtil.showToast(R.string.show_view_policy_notice);
                    LogAgent.trace("step_2", "user_agreement_forget_show",
                            LogAgent.json()
                                    .add("phone", phoneNumber)
                                    .add("type_1", 2)
                                    .add("type_2", 1)
                                    .get());
                    return;
                }
                // Starts the login, hides the keyboard, then logs the "FROM" trace when the bundle
                // carries one.
                loginPresenter.loginWithPassword(phoneNumber, password);
                CommonUtil.hideKeyboard(view);
                logFromTrace();
                return;
            }
            case R.id.icon_checkbox_view_policy: {
                // Each tap inverts the flag and redraws. The case then falls into default, which
                // only returns.
                policyAgreed = !policyAgreed;
                updateAgreement(policyAgreed);
            }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading the extras is swallowed, which leaves the fields at their
        // defaults; a null account is handled just below.
        try {
            accountEntity = (QueryAccountEntity) getIntent().getSerializableExtra("extra_account_data");
            extraBundle = getIntent().getBundleExtra("extra_bundle_data");
            if (extraBundle != null) {
                policyAgreed = extraBundle.getBoolean("extra_agree_policy", false);
            }
        } catch (Exception e) {
        }
        // Finishes before setContentView, so no view field is ever assigned on this path.
        if (accountEntity == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_input_password);
        NoPaddingInputLinearLayout textViewPhoneTip = findViewById(R.id.tv_phone_tip);
        passwordInput = findViewById(R.id.input_layout_password);
        SpannableString sp = new SpannableString(CommonUtil.getString(R.string.password_holder));
        // Colours only the character at index 1 (range 1 to 2, end exclusive) of the title string
        // white.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordInput.setTitle(sp);
        passwordInput.setHint("请输入密码");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Keeps the button in step with typing: enabled for one or more characters, disabled when
        // the field is emptied.
        passwordInput.setAfterTextChangedCallback(new DataCallback<Editable>() {
            @Override
            public void onResult(Editable editable) {
                if (loginButton != null) {
                    loginButton.setEnabled(editable.length() > 0);
                }
            }
        });
        // Posting the request to the view runs it on the main thread 100 ms later, after the
        // layout set just above has been attached.
        passwordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordInput.showKeyboard();
            }
        }, 100L);
        policyCheckbox = findViewById(R.id.icon_checkbox_view_policy);
        policyCheckbox.setOnClickListener(this);
        loginButton = findViewById(R.id.btn_login);
        // A completed value of "0" labels the button "next"; any other value, null included,
        // labels it "login".
        if (CommonUtil.isEqual("0", accountEntity.getCompleted())) {
            loginButton.setText(CommonUtil.getString(R.string.next));
        } else {
            loginButton.setText(CommonUtil.getString(R.string.login));
        }
        // Starts disabled because the field starts empty; the text callback enables it.
        loginButton.setEnabled(false);

        TextView textVcode = findViewById(R.id.tv_vcode_login);
        AccountUtil.bindVcodeLogin(textVcode, new VcodeLoginCallback() {
            @Override
            public void onVcodeLogin() {
                AccountUtil.openVcodeLogin(InputPasswordActivity.this, phoneNumber, accountEntity, "pwdlogin");
            }
        });

        FloatLoadingView loadingView = findViewById(R.id.loading_view);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                LogAgent.action("step_2", "back_click",
                        LogAgent.json()
                                .add("phone", phoneNumber)
                                .add("type_1", 2)
                                .add("type_2", 2)
                                .get());
            }
        });
        loginButton.setOnClickListener(this);
        // Read after the listeners are wired. If it is empty the screen finishes here, before the
        // helper is built or EventBus is registered.
        phoneNumber = getIntent().getStringExtra("extra_phone_number");
        if (TextUtils.isEmpty(phoneNumber)) {
            finish();
            return;
        }
        loginPresenter = new PasswordLoginHelper(accountEntity, this, loadingView, extraBundle);
        textViewPhoneTip.setTextAndNotEnable(phoneNumber);

        TextView termsPolicyView = findViewById(R.id.tv_terms_policy);
        PolicyUtil.setTermsPolicy(termsPolicyView, "pwdlogin");
        privacyLayout = findViewById(R.id.layout_privacy);
        // Decides whether the agreement row is visible. A flag passed in hides it. Otherwise a
        // cached policy status of -1 shows it, and any other status defers to the cached per-phone
        // "KEY_CHECKED_USER_POLICY" value, which also counts as agreement when true.
        if (policyAgreed) {
            privacyLayout.setVisibility(View.GONE);
        } else {
            if (-1 == CacheStore.getPolicyStatus()) {
                privacyLayout.setVisibility(View.VISIBLE);
            } else {
                if (CacheStore.getBoolean(phoneNumber, "KEY_CHECKED_USER_POLICY", false, true)) {
                    privacyLayout.setVisibility(View.GONE);
                    policyAgreed = true;
                } else {
                    privacyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Brings the checkbox in line with the final flag; this also records a
        // click_user_agreement event every time the screen is created.
        updateAgreement(policyAgreed);
        // Registered only on the full setup path and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBar(this, false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view and a show trace on every resume, not just the first.
        LogAgent.pageView("step_2");
        LogAgent.trace("step_2", "step_2_show",
                LogAgent.json()
                        .add("phone", phoneNumber)
                        .add("type_2", 1)
                        .get());
    }

    /**
     * Emits a trace only when the extra bundle exists and holds a non-null "FROM" string.
     */
    private void logFromTrace() {
        String fromTrace = extraBundle == null ? null : extraBundle.getString("FROM");
        if (fromTrace != null) {
            LogAgent.trace("step_2", "password_code_next_suc",
                    LogAgent.json()
                            .add("from_trace", fromTrace)
                            .get());
        }
    }
}

/*
 * Lets a logged-in user fill in name, company, position, avatar and phone visibility, then saves
 * them to the profile through ApiClient.updateProfile. onCreate reads the launch extras and
 * registers an account listener. It then builds the toolbar and views, fills empty fields from the
 * cached profile, and fetches the current phone visibility. Company and position are picked in
 * OptionSelectActivity under request code 1005 and applied by handleOptionResult, while other
 * request codes go to AvatarHelper. The complete button validates and sends a full save that
 * finishes the screen on success; skip and back send a partial draft instead.
 */
package com.pelrofen.zdao.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.pelrofen.logagent.JsonBuilder;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.account.avatar.AvatarHelper;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.main.PositionConfigEntity;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.me.activity.settings.ContactSettingsFragment;
import com.pelrofen.zdao.me.activity.settings.VisibleDataType;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.ContactSyncHelper;
import com.pelrofen.zdao.util.InputValidator;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.view.CompanyInputLayout;
import com.pelrofen.zdao.view.IconFontTextView;
import com.pelrofen.zdao.view.InputTextLayout;
import com.pelrofen.zdao.view.NoPaddingInputLinearLayout;
import com.pelrofen.zdao.view.RoundRectImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key under which startWithDefaultName stores its boolean.
     */
    public static String DEFAULT_NAME_KEY = "is_default_name";
    private NoPaddingInputLinearLayout nameInput;
    private CompanyInputLayout companyInput;
    private InputTextLayout positionInput;
    private InputTextLayout visibilityInput;
    private RoundRectImageView avatarView;
    private TextView avatarTextView;
    private View completeButton;
    private AvatarHelper avatarHelper;
    private TextView contentView;
    private TextView titleView;
    /**
     * Read from the "from_radar_guide" extra; when true, a successful save sets RESULT_OK for the
     * caller.
     */
    private boolean fromRadarGuide;
    private Toolbar toolbar;

    /**
     * Captured by submitProfile so that a save rejected with error code 170 can pass these exact
     * values to the sensitive word dialog.
     */
    String userName;
    String companyName;
    String positionName;

    /**
     * Set from a company pick or from the cached profile, sent with the company in both full and
     * draft saves, and stored in AccountManager after saving.
     */
    private String companyId;
    /**
     * Comes from the cached profile or the avatar picker; a full submit refuses to run while this
     * is empty.
     */
    private String avatarUrl;
    private String pageName = "complete_info";
    /*
     * 来源统计使用
     */
    private String fromTrace;
    /**
     * 完善信息之后需要重定向的url
     */
    private String redirectUrl;

    /**
     * Registered in onCreate and removed in onDestroy. For operType 0 it refills only the fields
     * that are still empty, so text the user has typed survives an account update.
     */
    private AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onAccountUpdated(AccountInfo accountInfo, int operType) {
            if (operType == 0) {
                fillProfileFromAccount();
            }
        }
    };

    private InputTextLayout.OnInputClickListener positionClickListener = new InputTextLayout.OnInputClickListener() {
        @Override
        public void onInputClick() {
            // Moving focus to the title takes it off the text inputs before the picker opens.
            if (titleView != null) {
                titleView.requestFocus();
            }
            // Opens picker type 1 (position) with request code 1005, so the choice comes back
            // through onActivityResult into handleOptionResult.
            OptionSelectActivity.startForResult(CompleteProfileActivity.this, 1,
                    positionInput.getInputText(), 1005, false,
                    false, null);
        }
    };
    private InputTextLayout.OnInputClickListener visibilityClickListener = new InputTextLayout.OnInputClickListener() {
        @Override
        public void onInputClick() {
            if (titleView != null) {
                titleView.requestFocus();
            }
            // The chosen range is applied straight to the row through the callback, with no
            // activity result involved; the lambda returns null to satisfy the callback's return
            // type.
            ContactSettingsFragment.with(CompleteProfileActivity.this)
                    .selectVisibility(VisibleDataType.MOBILE, contactVisibility ->
                    {
                        showVisibility(contactVisibility.getRange());
                        return null;
                    });
        }
    };
    /**
     * Holds the "private" value of the mobile settings fetched by requestVisibility.
     */
    private int visibleType;
    /**
     * JSON text received under request code 1006; submitProfile sends it only when it is non-empty
     * and the visibility row is visible.
     */
    String visibleContent = null;

    /**
     * Changes only the background, never the enabled state, so taps still reach submitProfile,
     * which reports what is missing. The darker drawable means all three text fields are
     * non-empty. The null check covers calls made before initViews has assigned these views.
     */
    private void updateCompleteButton() {
        if (completeButton != null && companyInput != null && nameInput != null && positionInput != null) {
            if (!CommonUtil.isEmpty(nameInput.getInputText())
                    && !CommonUtil.isEmpty(companyInput.getInputText())
                    && !CommonUtil.isEmpty(positionInput.getInputText())) {
                completeButton.setBackground(CommonUtil.getDrawable(R.drawable.bg_rectangle_0a76ff_4dp));
            } else {
                completeButton.setBackground(CommonUtil.getDrawable(R.drawable.bg_rectangle_7cb8fd_4dp));
            }
        }
    }


    /**
     * Maps codes 0, 2 and 4 to their labels; e.g. a server value of 2 shows the "visible to all"
     * text. Any other code leaves the text unchanged.
     */
    private void showVisibility(int visibleType) {
        if (visibilityInput == null) {
            return;
        }
        if (visibleType == 0) {
            visibilityInput.setText(CommonUtil.getString(R.string.contact_visible_self));
        } else if (visibleType == 2) {
            visibilityInput.setText(CommonUtil.getString(R.string.contact_visible_all));
        } else if (visibleType == 4) {
            visibilityInput.setText(CommonUtil.getString(R.string.contact_visible_appoint));
        }
    }

    /**
     * Checks run in a fixed order: avatar, the three required fields, the validators, then the
     * contact check. The first failure shows its message and stops, so at most one problem is
     * reported per tap.
     */
    private void submitProfile() {
        // An empty avatar or this one fixed value both count as having no avatar.
        if (CommonUtil.isEmpty(avatarUrl)
                || CommonUtil.isEqual(avatarUrl, "111111111_101010_3fd0328897675ec4475e3322055919b0_240_240")) {
            CommonUtil.showMessage(CommonUtil.getString(R.string.upload_avatar_first));
            return;
        }
        userName = nameInput.getInputText();
        if (CommonUtil.isEmpty(userName)) {
            nameInput.clearFocus();
            CommonUtil.showMessage(CommonUtil.getString(R.string.edit_name_hint));
            return;
        }
        companyName = companyInput.getInputText();
        if (CommonUtil.isEmpty(companyName)) {
            companyInput.clearFocus();
            CommonUtil.showMessage(CommonUtil.getString(R.string.complete_company_info));
            return;
        }

        positionName = positionInput.getInputText();
        if (CommonUtil.isEmpty(positionName)) {
            positionInput.clearFocus();
            CommonUtil.showMessage(CommonUtil.getString(R.string.complete_position_info));
            return;
        }
        // 前端检测姓名
        if (!InputValidator.checkName(userName, true)) {
            return;
        }
        // 前端检测公司
        if (!InputValidator.checkCompany(
                this, companyId, companyName, pageName, false, true, false)) {
            return;
        }
        // 前端检测职位
        positionName = positionInput.getInputText();
        if (!CommonUtil.isEmpty(positionName)
                && !InputValidator.checkPosition(this, pageName, positionName, true, false)) {
            return;
        }
        // A true result aborts the submit before anything is sent.
        if (ContactSyncHelper.getInstance().checkContactInfo(this, 3, userName)) {
            return;
        }
        // Traced only when the screen was launched with a FROM extra.
        if (fromTrace != null) {
            LogAgent.trace("完善资料", "finish_info_suc",
                    LogAgent.json().add("from_trace", fromTrace).get());
        }
        JsonBuilder jsonBuilder = LogAgent.json();
        jsonBuilder.add("name", userName);
        jsonBuilder.add("company", companyName);
        jsonBuilder.add("company_id", companyId);
        jsonBuilder.add("position", positionName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            jsonBuilder.add("avatar", avatarUrl);
        }
        // Full save: saveProfile disables the complete button until the server answers.
        saveProfile(jsonBuilder.get().toString(), false);
        // Visibility settings are sent right after the profile request without waiting for it;
        // text that fails to parse as JSON is only logged.
        if (visibilityInput.getVisibility() == View.VISIBLE && !CommonUtil.isEmpty(visibleContent)) {
            try {
                ApiClient.getInstance().saveVisibleSettings(new JSONObject(visibleContent), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills fields from the account first, then applies the optional title and content from the
     * cached position config, then starts the visibility request.
     */
    private void setupData() {
        fillProfileFromAccount();
        PositionConfigEntity positionConfigEntity = CacheStore.getPositionConfig();

        if (positionConfigEntity != null && positionConfigEntity.getPositionUseless() != null) {
            if (!TextUtils.isEmpty(positionConfigEntity.getPositionUseless().getRegisterGuideCompleteInfoTitle())) {
                titleView.setText(positionConfigEntity.getPositionUseless().getRegisterGuideCompleteInfoTitle());
            }
            String content = positionConfigEntity.getPositionUseless().getRegisterGuideCompleteInfoContent();
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
            contentView.setVisibility(View.GONE);
            contentView.setText(content);
        }
        requestVisibility();
    }

    /**
     * The toolbar has no navigation icon. The right icon acts as skip: it tries a draft save and
     * closes the screen whatever the draft returns.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(null);
        TextView toolbar_center = toolbar.findViewById(R.id.tv_toolbar_center);
        toolbar_center.setText(CommonUtil.getString(R.string.perfect_info));
        IconFontTextView skipIcon = toolbar.findViewById(R.id.iftv_toolbar_right);
        skipIcon.setVisibility(View.VISIBLE);
        skipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAgent.action("完善资料", "click_skip");
                saveDraft();
                finish();
            }
        });
    }

    /**
     * Configures each row and wires the click listeners. titleView is made focusable in touch mode
     * so the handlers can move focus onto it and away from the text fields.
     */
    private void initViews() {
        contentView = findViewById(R.id.tv_content);
        avatarView = findViewById(R.id.iv_avatar);
        avatarTextView = findViewById(R.id.tv_avatar);
        nameInput = findViewById(R.id.input_name);
        companyInput = findViewById(R.id.input_company);
        positionInput = findViewById(R.id.input_position);
        visibilityInput = findViewById(R.id.phone_visibility);
        completeButton = findViewById(R.id.btn_complete);
        avatarHelper = new AvatarHelper(this, avatarView);
        nameInput.setTitle("姓名");
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        nameInput.setHint("请输入姓名");
        nameInput.setTitleColor(CommonUtil.getColor(R.color.color_666666));
        nameInput.setTitleWidth(CommonUtil.dp2px(62));

        // The button state is refreshed from both this watcher and the input listener below, so
        // every path that changes the name updates it.
        nameInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCompleteButton();
            }
        });
        nameInput.setInputListener(new NoPaddingInputLinearLayout.InputListener() {
            @Override
            public void onInputStart() {
            }

            @Override
            public void onInputEnd() {
            }

            @Override
            public void onInputConfirm(String str) {

            }

            @Override
            public void onInputChanged(String str) {
                updateCompleteButton();
            }

            @Override
            public void onComplete(String str) {

            }
        });

        companyInput.setTitle("公司");
        companyInput.showArrow(true);
        companyInput.setHint(CommonUtil.getString(R.string.maintain_company_info));
        companyInput.setTitleColor(CommonUtil.getColor(R.color.color_666666));
        companyInput.setTitleWidth(CommonUtil.dp2px(62));

        companyInput.setOnInputClickListener(new InputTextLayout.OnInputClickListener() {
            @Override
            public void onInputClick() {
                if (titleView != null) {
                    titleView.requestFocus();
                }
                // 跳转到公司选择
                OptionSelectActivity.startWithRecommend(
                        CompleteProfileActivity.this,
                        0,
                        companyInput.getInputText(),
                        1005,
                        companyInput.getRecommendCompanyEntity());
            }
        });
        // This anonymous implementation overrides nothing, so only the interface's default
        // behaviour applies.
        companyInput.setRecommendCompanyListener(new CompanyInputLayout.RecommendCompanyListener() {
        });


        positionInput.setTitle("职位");
        positionInput.setOnInputClickListener(positionClickListener);
        positionInput.showArrow(true);
        positionInput.setTitleWidth(CommonUtil.dp2px(62));
        positionInput.setHint("完善职位信息");
        positionInput.setTitleColor(CommonUtil.getColor(R.color.color_666666));

        visibilityInput.setTitle("联系方式");
        visibilityInput.setOnInputClickListener(visibilityClickListener);
        visibilityInput.showArrow(true);
        visibilityInput.setTitleWidth(CommonUtil.dp2px(35));
        visibilityInput.setHint(CommonUtil.getString(R.string.contact_visible_all));
        visibilityInput.setTitleColor(CommonUtil.getColor(R.color.color_666666));

        avatarView.setOnClickListener(this);
        avatarTextView.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        updateCompleteButton();
    }

    /**
     * Reads data.mobile.private as an int; e.g. {"mobile":{"private":4}} shows the "appointed"
     * label. Errors, failures and a null data object show a network toast. A missing mobile object
     * or key leaves the row showing its hint.
     */
    private void requestVisibility() {
        ApiClient.getInstance().getVisibleSettings(new ApiCallback<JsonObject>() {
            @Override
            public void onError(Throwable th) {
                super.onError(th);
                showNetworkError();
            }

            @Override
            public void onSuccess(BaseEntity<JsonObject> response) {
                super.onSuccess(response);
                if (response.getData() == null) {
                    showNetworkError();
                    return;
                }
                JsonObject detailJsonObject = response.getData().getAsJsonObject("mobile");
                if (detailJsonObject != null && detailJsonObject.has("private")) {
                    CompleteProfileActivity.this.visibleType = detailJsonObject.get("private").getAsInt();
                    showVisibility(visibleType);
                }
            }

            @Override
            public void onFailure(int code, ErrorData error) {
                super.onFailure(code, error);
                showNetworkError();
            }

            private void showNetworkError() {
                CommonUtil.showToast(R.string.net_work_err);
            }

        });
    }

    /**
     * Only reached for RESULT_OK under code 1005, and expects a non-null intent. Type 0 stores the
     * company and its EXTRA_ID. Type 1 stores the position. Any other type only refreshes the
     * button.
     */
    private void handleOptionResult(Intent data) {
        int type = data.getIntExtra("EXTRA_TYPE", 0);
        String name = data.getStringExtra("EXTRA_NAME");
        if (type == 0) {
            companyId = data.getStringExtra("EXTRA_ID");
            companyInput.setText(name);
            companyInput.setHint(CommonUtil.getString(R.string.must_complete));
            companyInput.setInputHintColor(CommonUtil.getColor(R.color.color_999999));
        } else if (type == 1) {
            //过滤掉特殊字符串
            if (!TextUtils.isEmpty(name) && (name.contains(",") || name.contains("，"))) {
                name = name.replaceAll(",", " ").replaceAll("，", " ");
            }
            InputTextLayout layout = positionInput.setText(name);
            layout.setHint(CommonUtil.getString(R.string.must_complete));
            layout.setInputHintColor(CommonUtil.getColor(R.color.color_999999));
        }
        updateCompleteButton();
    }

    /**
     * Copies profile values only into fields that are still empty. The name is skipped while the
     * account has a default name, and companyId is replaced together with the company text. The
     * avatar, when the profile has one, always replaces avatarUrl and the shown image.
     */
    private void fillProfileFromAccount() {
        ProfileData data = AccountManager.getInstance().getProfile();
        if (data == null) {
            return;
        }
        if (CommonUtil.isEmpty(nameInput.getInputText()) && !AccountManager.getInstance().hasDefaultName()) {
            nameInput.setText(data.getName());
            nameInput.clearFocus();
        }
        if (CommonUtil.isEmpty(companyInput.getInputText())) {
            companyInput.setText(data.getCompany());
            companyId = data.getCompanyId();
        }
        if (CommonUtil.isEmpty(positionInput.getInputText())) {
            positionInput.setText(data.getPosition());
        }

        if (!CommonUtil.isEmpty(data.getAvatar())) {
            ImageLoader.loadImage(this, data.getAvatar(), R.drawable.ic_complete_profile_head, avatarView);
            avatarUrl = data.getAvatar();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. FROM drives the trace
     * logs, and redirect is opened after a successful full save.
     */
    public static void startWithFrom(Context context, String from, String redirectUrl) {
        Intent intent = new Intent(context, CompleteProfileActivity.class);
        intent.putExtra("FROM", from);
        intent.putExtra("redirect", redirectUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Deprecated
    public static void startWithDefaultName(Context context, boolean fromRadarGuide) {
        Intent intent = new Intent(context, CompleteProfileActivity.class);
        intent.putExtra(DEFAULT_NAME_KEY, fromRadarGuide);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Launched for a result, so the caller receives it under request code 1001.
     */
    @Deprecated
    public static void startForGroupResult(Activity activity, String groupId) {
        Intent intent = new Intent(activity, CompleteProfileActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivityForResult(intent, 1001);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CompleteProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses the validators in their lenient mode. If any non-empty field fails a check or matches
     * findContactInfo, it returns false without sending anything. Otherwise only non-empty values
     * are sent; e.g. with just the name "Li" typed and no avatar, the body is {"name":"Li"}. When
     * every value is empty, nothing is sent.
     */
    private boolean saveDraft() {
        String name = nameInput.getInputText();
        String company = companyInput.getInputText();
        String position = positionInput.getInputText();
        if (!TextUtils.isEmpty(name) && !InputValidator.checkName(name, false)) {
            return false;
        }
        if (!TextUtils.isEmpty(company) && !InputValidator.checkCompany(this, companyId, company,
                pageName, false, false, false)) {
            return false;
        }
        if (!TextUtils.isEmpty(position) && !InputValidator.checkPosition(this, pageName, position,
                false, false)) {
            return false;
        }
        if (!TextUtils.isEmpty(ContactSyncHelper.getInstance().findContactInfo(name))) {
            return false;
        }
        if (!TextUtils.isEmpty(ContactSyncHelper.getInstance().findContactInfo(company))) {
            return false;
        }
        if (!TextUtils.isEmpty(ContactSyncHelper.getInstance().findContactInfo(position))) {
            return false;
        }
        JsonBuilder jsonBuilder = LogAgent.json();
        if (!TextUtils.isEmpty(name)) {
            jsonBuilder.add("name", name);
        }
        if (!TextUtils.isEmpty(company)) {
            jsonBuilder.add("company", company);
        }
        if (!TextUtils.isEmpty(companyId)) {
            jsonBuilder.add("company_id", companyId);
        }
        if (!TextUtils.isEmpty(position)) {
            jsonBuilder.add("position", position);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            jsonBuilder.add("avatar", avatarUrl);
        }
        JSONObject profile = jsonBuilder.get();
        if (profile.length() == 0) {
            return false;
        }
        saveProfile(profile.toString(), true);
        // Stored right after the request is sent, without waiting for the server's answer.
        AccountManager.getInstance().setCompanyId(companyId);
        return true;
    }

    /**
     * Only a full save disables the button. On success it refreshes the account, then writes the
     * current inputs into the cached ProfileData so the local account matches at once. If no
     * account entity exists, it returns before the button is re-enabled and before finishing.
     */
    private void saveProfile(String profile, final boolean isDraft) {

        if (!isDraft) {
            completeButton.setEnabled(false);
        }
        ApiClient.getInstance().updateProfile(AccountManager.getInstance().getToken(), profile,
                new ApiCallback<com.google.gson.JsonElement>() {
            @Override
            public void onError(Throwable th) {
                completeButton.setEnabled(true);
            }

            @Override
            public void onSuccess(BaseEntity<com.google.gson.JsonElement> response) {
                AccountManager.getInstance().refreshProfile();
                AccountManager.getInstance().refreshAccount();
                AccountManager.getInstance().setCompanyId(companyId);

                LogAgent.trace("完善资料", "info_success");

                // save to local
                String name = nameInput.getInputText();
                String company = companyInput.getInputText();
                String position = positionInput.getInputText();
                ProfileData profileData = AccountManager.getInstance().getProfile();
                if (profileData == null) {
                    profileData = new ProfileData();
                }
                profileData.setAvatar(avatarUrl);
                profileData.setName(name);
                profileData.setCompany(company);
                profileData.setPosition(position);
                AccountInfo account = AccountManager.getInstance().getAccountEntity();
                if (account == null) {
                    return;
                }
                account.setProfile(profileData);
                if (fromRadarGuide) {
                    // Plain RESULT_OK for the radar guide flow; a full save below replaces it with
                    // a result that carries the launch intent.
                    setResult(RESULT_OK);
                }
                if (!isDraft) {
                    completeButton.setEnabled(true);
                }
                if (!isDraft) {
                    if (!CommonUtil.isEmpty(redirectUrl)) {
                        CommonUtil.openUrl(CompleteProfileActivity.this, redirectUrl);
                    }
                    // Finishes only if the activity is not already finishing, so the screen is not
                    // closed twice.
                    if (!CommonUtil.isActivityFinishing(CompleteProfileActivity.this)) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int code, ErrorData error) {
                // 如果是保存草稿，不处理后面的内容
                if (isDraft) {
                    return;
                }
                // Code 170 opens the sensitive word dialog with the values captured by
                // submitProfile. Any exception from getKeywords is swallowed, leaving keywords
                // null.
                if (error.getErrCode() == 170) {
                    String keywords = null;
                    try {
                        keywords = error.getKeywords();
                    } catch (Exception e) {
                    }
                    InputValidator.showSensitiveWordDialog(CompleteProfileActivity.this, pageName, keywords, userName, companyName, companyId, positionName, null, null);
                } else if (error.getErrCode() == 256) {
                    CommonUtil.showMessage(error.getMessage());
                } else {
                    CommonUtil.showToast(R.string.save_fail);
                }
                completeButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1005 carries picker results and 1006 carries visibility JSON, which is only stored until
        // the next submit. Every other request code goes to AvatarHelper.
        switch (requestCode) {
            case 1005:
                if (resultCode == RESULT_OK) {
                    handleOptionResult(data);
                }
                break;
            case 1006:
                if (data != null) {
                    visibleContent = data.getStringExtra("visibleContent");
                }
                break;
            default:
                avatarHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A draft save is attempted and the screen closes whatever its result.
        saveDraft();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_avatar:
                avatarHelper.showAvatarPicker(avatarUrl, new AvatarHelper.AvatarCallback() {
                    @Override
                    public void onError(String error) {
                        CommonUtil.showMessage(error);
                    }

                    @Override
                    public void onSuccess(String url) {
                        // The new URL is kept for the next submit and uploaded to the account at
                        // once.
                        avatarUrl = url;
                        AccountManager.uploadAvatar(url);
                    }
                });
                CommonUtil.hideKeyboard(view);
                break;
            // These two rows open the plain picker with request code 1005, the same path as the
            // input click listeners.
            case R.id.company_parent:
                titleView.requestFocus();
                OptionSelectActivity.startForResult(this, 0,
                        companyInput.getInputText(), 1005, false, false, null);
                CommonUtil.hideKeyboard(view);
                break;
            case R.id.position_parent:
                titleView.requestFocus();
                OptionSelectActivity.startForResult(this, 1,
                        positionInput.getInputText(), 1005, false, false, null);
                CommonUtil.hideKeyboard(view);
                break;
            case R.id.btn_complete:
                titleView.requestFocus();
                // Both events are logged before the network check, so a tap with no network is
                // still counted but submits nothing.
                LogAgent.action("完善资料", "finish_info_click",
                        LogAgent.json().add("phone", AccountManager.getInstance().getPhoneAccount()).get());
                LogAgent.action("完善资料", "完善资料_完成");
                if (!CommonUtil.isNetworkAvailable()) {
                    return;
                }
                submitProfile();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the screen opens the login flow and finishes before any views or
        // listeners are set up.
        if (!AccountManager.getInstance().isUserLoggedIn()) {
            AccountManager.getInstance().startLogin(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_complete_info);
        fromRadarGuide = getIntent().getBooleanExtra("from_radar_guide", false);
        fromTrace = getIntent().getStringExtra("FROM");
        redirectUrl = getIntent().getStringExtra("redirect");
        AccountManager.getInstance().addListener(accountListener);
        initToolbar();
        initViews();
        setupData();
        StatusBarUtil.setStatusBar(this, false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeListener(accountListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a picker logs another page view and another
        // trace.
        LogAgent.pageView("完善资料");
        if (fromTrace != null) {
            LogAgent.trace("完善资料", "info_obtain_from",
                    LogAgent.json().add("from_trace", fromTrace).get());
        }
    }

}

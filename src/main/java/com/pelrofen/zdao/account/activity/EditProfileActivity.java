/*
 * Shows and edits the signed-in user's profile. On creation it paints every section from data
 * cached in AccountManager, then asks AccountManager for fresh data, which arrives through
 * accountListener and repaints the matching sections. Single fields are edited in two ways: child
 * activities started for result, whose replies onActivityResult writes into the views, or pickers
 * that call ApiClient directly and repaint only when the server call succeeds. New show photos go
 * through a permission request, album selection, file copies, parallel uploads counted down by
 * pendingUploadCount, and a single submit of the collected URLs. The activity registers with
 * EventBus and AccountManager in onCreate and removes both in onDestroy.
 */
package com.pelrofen.zdao.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.adapter.PersonShowAdapter;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.account.avatar.AvatarHelper;
import com.pelrofen.zdao.account.widget.EducationExperienceItemView;
import com.pelrofen.zdao.account.widget.WorkExperienceItemView;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.UploadMultimediaData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserAllDataEntity;
import com.pelrofen.zdao.cache.CacheFileManager;
import com.pelrofen.zdao.eventbus.EditProfileStateEvent;
import com.pelrofen.zdao.eventbus.WebNotificationEvent;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.me.activity.settings.ChangeBindMobileActivity;
import com.pelrofen.zdao.net.UploadCallback;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.network.api.ApiService;
import com.pelrofen.zdao.persondetails.adapter.PersonOtherAdapter;
import com.pelrofen.zdao.persondetails.viewholder.PersonViewHelper;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.picker.JobPicker;
import com.pelrofen.zdao.search.picker.RegionPicker;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.DelayedTaskRunner;
import com.pelrofen.zdao.util.FileCopier;
import com.pelrofen.zdao.util.PhotoSelectCallback;
import com.pelrofen.zdao.util.PhotoSelectConfig;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.view.FlowLayoutPlus;
import com.pelrofen.zdao.view.IconFontTextView;
import com.pelrofen.zdao.view.LoadingDialog;
import com.pelrofen.zdao.view.RoundRectImageView;
import com.pelrofen.zdao.view.decoration.SpacingItemDecoration;
import com.pelrofen.zdao.view.dialog.CommonDialog;
import com.pelrofen.zdao.webview.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/*
 * 编辑个人资料
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes for the child editors, matched in onActivityResult. Any code not listed there
     * falls through to avatarPicker.onActivityResult, so a new editor needs its own branch there.
     */
    private static final int REQUEST_CODE_EDIT_NAME = 4003;
    private static final int REQUEST_CODE_EDIT_SEX = 4004;
    private static final int REQUEST_CODE_EDIT_OPTION = 4005;
    private static final int REQUEST_CODE_EDIT_EMAIL = 4006;
    private static final int REQUEST_CODE_EDIT_DESC = 4007;
    private static final int REQUEST_CODE_EDIT_WECHAT = 4009;
    private static final int REQUEST_CODE_EDIT_QQ = 4010;
    /**
     * Upper bound on show photos. The add_person_show click refuses to add at this count and
     * otherwise lets the album pick the remainder; for example, 6 existing photos allow at most 3
     * more.
     */
    private static final int MAX_COUNT = 9;
    /**
     * Intent extra keys. onCreate reads the redirect into redirectAction, which finish opens. It
     * reads the module with a default of -1, so launches without this extra expand no panel.
     */
    private static final String EXTRA_REDIRECT = "EXTRA_REDIRECT";
    private static final String EXTRA_MODULE = "extra_expand_module";
    private RoundRectImageView avatarView;
    private IconFontTextView cameraIcon;
    private TextView nameView;
    private TextView sexView;
    private TextView companyView;
    private TextView departmentView;
    private TextView positionView;
    private TextView dutyView;
    private TextView resideView;
    private TextView hometownView;
    private TextView authView;
    private TextView phoneView;
    private TextView emailView;
    private TextView wechatView;
    private TextView qqView;
    private TextView descView;
    private ScrollView scrollView;
    private View rootView;

    private Toolbar toolbar;
    private View eduExperienceParent;
    private View workExperienceParent;
    private View tagPanelParent;
    private View personShowPanelParent;
    private View personDutyPanel;
    private View profileInfoPanel;
    private View introDescView;

    private String townProvince;
    private String townCity;
    private String industryId;
    private String hometownProvince;
    private String hometownCity;
    private String business;
    private String name;
    private String companyName;
    /**
     * Module to open on entry, taken from EXTRA_MODULE. expandPanelByModule acts only on 1 and 6;
     * -1 and every other value leave all panels as laid out.
     */
    private int expandModule;
    private UserAllDataEntity.BasicInfo basicInfo;
    /**
     * Currently selected company id. handleOptionResult overwrites it, while profileCompanyId
     * keeps the id from the last profile so that it can be restored.
     */
    private String companyId;
    private String avatarUrl;
    private ProfileData profileData;
    private boolean isAuth;
    private String profileCompanyId;
    /**
     * Tag lists copied from AccountManager by loadTagData and handed to EditPersonTagActivity. The
     * lists are cleared and refilled rather than replaced, so the flow layouts and launches always
     * use the same list objects.
     */
    private ArrayList<String> provideTags = new ArrayList<>();
    private ArrayList<String> needTags = new ArrayList<>();
    /**
     * Show photo URLs backing personShowAdapter. refreshPersonShows replaces the contents, and a
     * successful submit puts the new URLs in front.
     */
    private ArrayList<String> personShows = new ArrayList<>();
    /**
     * 0 means not set, 1 man and 2 woman, as refreshSexText maps them. EditSexActivity receives
     * this value and sends back the new one.
     */
    private int sex = 0;
    private String redirectAction;
    private RecyclerView personImgList;
    private PersonShowAdapter personShowAdapter;
    private LinearLayout personShowImgPanel;
    private LinearLayout workExperiencePanel;
    private LinearLayout eduExperiencePanel;
    private AvatarHelper avatarPicker;
    private FlowLayoutPlus provideFlowLayout;
    private FlowLayoutPlus needFlowLayout;
    private UserAllDataEntity.ContactInfo contactInfo;
    /**
     * Set to the number of selected files before their uploads start. Each upload callback
     * decrements it, and the callback that brings it to zero submits the URLs gathered in
     * pendingUrls.
     */
    private AtomicInteger pendingUploadCount = new AtomicInteger(0);
    private List<String> pendingUrls = new ArrayList<>();
    /**
     * Created on first use by showLoading and reused after that, so only one loading dialog ever
     * exists per activity.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Registered in onCreate and removed in onDestroy. Update type 3 repaints basic info, tags,
     * work and education, and photos. Type 0 repaints only the profile. Type 2 requests another
     * full data refresh instead of repainting. Other types are ignored.
     */
    private AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onAccountUpdated(AccountInfo accountInfo, int type) {
            if (type == 3) {
                refreshBasicInfo();
                refreshTags();
                refreshWorkEducation();
                refreshPersonShows();
            } else if (type == 0) {
                refreshProfile();
            } else if (type == 2) {
                AccountManager.getInstance().refreshUserAllData();
            }
        }
    };

    /**
     * The checks are independent ifs. A value outside 0 to 2 matches none of them and leaves the
     * previous label in place.
     */
    private void refreshSexText() {
        if (sex == 0) {
            sexView.setText(null);
        }
        if (sex == 1) {
            sexView.setText(R.string.man);
        }
        if (sex == 2) {
            sexView.setText(R.string.woman);
        }
    }

    /**
     * Rebuilds personShows from AccountManager and hides the panel when the list is empty. The
     * adapter only receives data when there is some, so while the panel is hidden it still holds
     * the previous list.
     */
    private void refreshPersonShows() {
        personShows.clear();
        if (!CommonUtil.isEmptyList(AccountManager.getInstance().getPersonShowList())) {
            personShows.addAll(AccountManager.getInstance().getPersonShowList());
        }
        if (personShows.size() > 0) {
            personShowImgPanel.setVisibility(View.VISIBLE);
            personShowAdapter.setNewData(personShows);
        } else {
            personShowImgPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both panels before adding one item view per entry. An empty or missing array leaves
     * its panel empty, which keeps a repeated refresh from stacking duplicate rows.
     */
    private void refreshWorkEducation() {
        workExperiencePanel.removeAllViews();
        if (!CommonUtil.isEmptyArray(AccountManager.getInstance().getWorkInfo())) {
            for (UserAllDataEntity.WorkInfo workInfo : AccountManager.getInstance().getWorkInfo()) {
                workExperiencePanel.addView(new WorkExperienceItemView(this, workInfo));
            }
        }
        eduExperiencePanel.removeAllViews();
        if (!CommonUtil.isEmptyArray(AccountManager.getInstance().getEducationInfo())) {
            for (UserAllDataEntity.EducationInfo educationInfo : AccountManager.getInstance().getEducationInfo()) {
                eduExperiencePanel.addView(new EducationExperienceItemView(this, educationInfo));
            }
        }
    }

    /**
     * Opens the region picker seeded with the stored hometown. The selected district is ignored.
     * This callback overrides only onSuccess, so the stored province and city, the text and the
     * broadcast change only after the server accepts the update. BasicInfoChangedEvent carries the
     * region and a null industry.
     */
    private void chooseHometown() {
        RegionPicker regionPicker = new RegionPicker(this, hometownView, hometownProvince, hometownCity);
        regionPicker.setListener(R.string.choose_hometown, new RegionPicker.RegionSelectListener() {
            @Override
            public void onSelected(String province, String city, String district) {
                ApiClient.getInstance().updateHometown(province, city, new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(BaseEntity<JSONObject> response) {
                        hometownProvince = province;
                        hometownCity = city;
                        hometownView.setText(PersonOtherAdapter.formatArea(province, city));

                        AccountManager.getInstance().refreshUserAllData();
                        EventBus.getDefault().post(new PersonViewHelper.BasicInfoChangedEvent(province, city, null));
                    }
                });
            }
        }).show(rootView);
    }

    /**
     * Same flow as chooseHometown, but through JobPicker and updateIndustry. The posted event
     * carries null province and city and the new job id, so listeners can tell which part changed.
     */
    private void chooseIndustry() {
        JobPicker jobPicker = new JobPicker(this, dutyView, industryId, false, false);
        jobPicker.setListener(1, new JobPicker.JobSelectListener() {
            @Override
            public void onSelected(String jobId) {
                ApiClient.getInstance().updateIndustry(jobId, new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(BaseEntity<JSONObject> response) {
                        industryId = jobId;
                        dutyView.setText(JobPicker.formatName(jobId, true));
                        AccountManager.getInstance().refreshUserAllData();
                        EventBus.getDefault().post(new PersonViewHelper.BasicInfoChangedEvent(null, null, jobId));
                    }
                });
            }
        }).show(rootView);
    }

    /**
     * Mirrors chooseHometown for the town fields, using updateTown. The posted event has the same
     * shape as the hometown event, so a listener cannot tell the two apart from the event alone.
     */
    private void chooseReside() {
        RegionPicker regionPicker = new RegionPicker(this, resideView, townProvince, townCity);
        regionPicker.setListener(R.string.choose_town, new RegionPicker.RegionSelectListener() {
            @Override
            public void onSelected(String province, String city, String district) {
                ApiClient.getInstance().updateTown(province, city, new ApiCallback<JSONObject>() {
                    @Override
                    public void onSuccess(BaseEntity<JSONObject> response) {
                        townProvince = province;
                        townCity = city;
                        resideView.setText(PersonOtherAdapter.formatArea(province, city));

                        AccountManager.getInstance().refreshUserAllData();
                        EventBus.getDefault().post(new PersonViewHelper.BasicInfoChangedEvent(province, city, null));
                    }
                });
            }
        }).show(rootView);
    }

    /**
     * 启动
     *
     * @param context 实例
     */
    public static void launch(Context context) {
        // Passes a null redirect, so finish opens nothing afterwards.
        launchWithRedirect(context, null);
    }

    /**
     * The redirect travels as an extra. onCreate stores it in redirectAction, and finish opens it
     * through CommonUtil.openUrl when it is non-empty.
     */
    public static void launchWithRedirect(Context context, String redirect) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra(EXTRA_REDIRECT, redirect);
        context.startActivity(intent);
    }

    /**
     * 启动并传入是否跳转公司的标记
     */
    public static void launchJumpToCompany(Context context, boolean autoJump) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("EXTRA_JUMP_COMPANY", autoJump);
        context.startActivity(intent);
    }

    /**
     * Starts for a result so the caller gets control back on close. The module becomes
     * expandModule and is applied once the views are bound.
     */
    public static void launchExpandModule(Activity activity, int module, int requestCode) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        intent.putExtra(EXTRA_MODULE, module);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uploads one file with the current token and tag 0. Success and error both decrement the
     * shared counter, and only a success with a non-empty URL adds to pendingUrls. For example,
     * with 3 files of which one fails, the count goes 3, 2, 1, 0, and the callback that reaches 0
     * submits the two collected URLs in one call.
     */
    private void uploadImage(final File file) {
        ApiService.getInstance().uploadMultimedia(AccountManager.getInstance().getToken(), file, 0L, new UploadCallback<UploadMultimediaData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UploadMultimediaData uploadMultimediaData, long tag) {
                decrementPendingCount();
                if (uploadMultimediaData != null) {
                    if (!CommonUtil.isEmpty(uploadMultimediaData.getUrl())) {
                        pendingUrls.add(uploadMultimediaData.getUrl());
                    }
                }
                if (pendingUploadCount.get() == 0) {
                    finishUpload();
                }
            }

            // Hides the loading dialog, then submits only if at least one URL was gathered. If
            // every upload failed, nothing is sent and no message is shown.
            private void finishUpload() {
                hideLoading();
                if (pendingUrls.size() > 0) {
                    DelayedTaskRunner.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Copies the list first because pendingUrls is cleared right after the
                            // submit call, and the request keeps the list it was given.
                            ArrayList<String> urls = new ArrayList<>(pendingUrls);
                            submitPersonShows(urls);
                            pendingUrls.clear();
                        }
                    });

                }
            }

            @Override
            public void onError(Throwable e) {
                decrementPendingCount();
                if (pendingUploadCount.get() == 0) {
                    finishUpload();
                }
            }
        });
    }

    /**
     * Shows the loading dialog once and then starts every upload without waiting. The caller must
     * set pendingUploadCount to paths.size() beforehand, because the callbacks count down from it.
     */
    private void uploadImages(List<File> paths) {
        showLoading();
        for (File file : paths) {
            uploadImage(file);
        }
    }

    /**
     * Caches contactInfo for the email, wechat and qq click handlers. A null result returns early
     * and leaves the four texts as they were. Otherwise each field shows its data or is cleared
     * when the entry or its data is missing.
     */
    private void refreshContactInfo() {
        contactInfo = AccountManager.getInstance().getContactInfo();
        if (contactInfo == null) {
            return;
        }
        UserAllDataEntity.ContactDetail mobile = contactInfo.getMobile();
        if (mobile != null && !TextUtils.isEmpty(mobile.getData())) {
            phoneView.setText(mobile.getData());
        } else {
            phoneView.setText(null);
        }

        UserAllDataEntity.ContactDetail email = contactInfo.getEmail();
        if (email != null && !TextUtils.isEmpty(email.getData())) {
            emailView.setText(email.getData());
        } else {
            emailView.setText(null);
        }

        UserAllDataEntity.ContactDetail weixin = contactInfo.getWeixin();
        if (weixin != null && !TextUtils.isEmpty(weixin.getData())) {
            wechatView.setText(weixin.getData());
        } else {
            wechatView.setText(null);
        }

        UserAllDataEntity.ContactDetail qq = contactInfo.getQq();
        if (qq != null && !TextUtils.isEmpty(qq.getData())) {
            qqView.setText(qq.getData());
        } else {
            qqView.setText(null);
        }
    }

    /**
     * Module 1 opens the profile info panel. Module 6 opens the education panel and scrolls to the
     * bottom. The scroll is posted so it runs after layout has measured the newly visible panel;
     * an immediate fullScroll would use the old height.
     */
    private void expandPanelByModule() {
        if (expandModule == 1) {
            profileInfoPanel.setVisibility(View.VISIBLE);
        } else if (expandModule == 6) {
            eduExperienceParent.setVisibility(View.VISIBLE);
            eduExperienceParent.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Rebuilds both flow layouts from the tag lists. Each layout always ends with an add button
     * carrying its tag-type key, so the button stays even when the list is empty.
     */
    private void refreshTagViews() {
        provideFlowLayout.removeAllViews();
        for (String tagName : provideTags) {
            provideFlowLayout.addView(createTagView(tagName, provideFlowLayout));
        }
        provideFlowLayout.addView(createOwnTagView(provideFlowLayout, "EXTRA_PROVIDE_TAG_EDIT"));
        needFlowLayout.removeAllViews();
        for (String tagName : needTags) {
            needFlowLayout.addView(createTagView(tagName, needFlowLayout));
        }
        needFlowLayout.addView(createOwnTagView(needFlowLayout, "EXTRA_NEED_TAG_EDIT"));
    }


    /**
     * 提交个人照片列表
     */
    private void submitPersonShows(final ArrayList<String> personShows) {
        // Sends the uploaded URLs in one addPersonShows call. Loading shows on start, and every
        // outcome hides it before checking whether the activity is finishing, so the dialog is
        // never left up. The parameter shadows the field, which is why the field is reached
        // through EditProfileActivity.this.
        ApiClient.getInstance().addPersonShows(personShows, new ApiCallback<JSONObject>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                if (CommonUtil.isActivityFinishing(EditProfileActivity.this)) {
                    return;
                }
                CommonUtil.showToast(R.string.net_work_err);
            }

            @Override
            public void onSuccess(BaseEntity<JSONObject> response) {
                super.onSuccess(response);
                hideLoading();
                if (CommonUtil.isActivityFinishing(EditProfileActivity.this)) {
                    return;
                }

                AccountManager.getInstance().refreshUserAllData();
                // 同步到页面展示
                EditProfileActivity.this.personShows.addAll(0, personShows);
                personShowAdapter.setNewData(EditProfileActivity.this.personShows);
                PersonShowListActivity.launch(EditProfileActivity.this, true, EditProfileActivity.this.personShows);
            }

            @Override
            public void onFailure(int code, ErrorData error) {
                super.onFailure(code, error);
                hideLoading();
                if (CommonUtil.isActivityFinishing(EditProfileActivity.this)) {
                    return;
                }
                CommonUtil.showToast(R.string.handle_error);
            }
        });
    }

    /**
     * Never lets the counter go below zero, so a stray extra callback cannot push it negative and
     * prevent the zero check from firing.
     */
    private void decrementPendingCount() {
        if (pendingUploadCount.get() == 0) {
            return;
        }
        pendingUploadCount.decrementAndGet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AccountManager.getInstance().isUserLoggedIn()) {
            AccountManager.getInstance().startLogin(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_info);
        toolbar = findViewById(R.id.tool_bar);
        redirectAction = getIntent().getStringExtra(EXTRA_REDIRECT);
        expandModule = getIntent().getIntExtra(EXTRA_MODULE, -1);
        EventBus.getDefault().register(this);
        AccountManager.getInstance().addListener(accountListener);
        initViews();
        refreshAll();
        AccountManager.getInstance().refreshUserAllData();
        StatusBarUtil.setStatusBar(this, false, true);
    }

    /**
     * Inflates the add-tag chip at a fixed 26dp height. A click opens EditPersonTagActivity with
     * the list that matches the type key; a key matching neither type does nothing.
     */
    private View createOwnTagView(ViewGroup viewGroup, final String tagType) {
        View tagView = LayoutInflater.from(this).inflate(R.layout.item_add_person_own_tag, viewGroup, false);
        ViewGroup.LayoutParams params = tagView.getLayoutParams();
        params.height = CommonUtil.dp2px(26.0F);
        tagView.setLayoutParams(params);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(tagType, "EXTRA_PROVIDE_TAG_EDIT")) {
                    EditPersonTagActivity.launch(EditProfileActivity.this, provideTags, "EXTRA_PROVIDE_TAG_EDIT");
                } else if (TextUtils.equals(tagType, "EXTRA_NEED_TAG_EDIT")) {
                    EditPersonTagActivity.launch(EditProfileActivity.this, needTags, "EXTRA_NEED_TAG_EDIT");
                }
            }
        });
        return tagView;
    }

    /**
     * Replaces the inflated layout params with new margin params, giving each chip 10dp of space
     * on the right and 5dp below inside the flow layout.
     */
    private View createTagView(String tagName, ViewGroup viewGroup) {
        View tagView = LayoutInflater.from(this).inflate(R.layout.item_person_detail_tag, viewGroup, false);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = CommonUtil.dp2px(10.0F);
        params.bottomMargin = CommonUtil.dp2px(5.0F);
        tagView.setLayoutParams(params);
        TextView textView = tagView.findViewById(R.id.tv_text);
        textView.setText(tagName);
        return tagView;
    }

    private void openAuthPage() {
        WebViewActivity.start(this, HttpClient.ApiConfig.getAuthUrl());
    }

    /**
     * Paints every section from cached data. Contact info is included because refreshBasicInfo
     * ends by calling refreshContactInfo.
     */
    private void refreshAll() {
        refreshProfile();
        refreshBasicInfo();
        refreshTags();
        refreshPersonShows();
        refreshWorkEducation();
    }

    /**
     * A horizontal strip of show photos with 5dp gaps. It is built once in initViews;
     * refreshPersonShows only swaps the adapter data.
     */
    private void initPersonShowList() {
        personImgList = findViewById(R.id.person_img_list);
        personShowAdapter = new PersonShowAdapter(this, R.layout.item_person_show);
        personImgList.setAdapter(personShowAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        personImgList.setLayoutManager(layoutManager);
        personImgList.addItemDecoration(new SpacingItemDecoration(CommonUtil.dp2px(5.0F), SpacingItemDecoration.HORIZONTAL));

    }

    /**
     * Demand tags fill needTags and supply tags fill provideTags. Clearing first means an empty
     * source leaves an empty list rather than stale tags.
     */
    private void loadTagData() {
        needTags.clear();
        if (!CommonUtil.isEmptyList(AccountManager.getInstance().getDemandTags())) {
            needTags.addAll(AccountManager.getInstance().getDemandTags());
        }
        provideTags.clear();
        if (!CommonUtil.isEmptyList(AccountManager.getInstance().getSupplyTags())) {
            provideTags.addAll(AccountManager.getInstance().getSupplyTags());
        }
    }

    /**
     * Binds the views and routes every clickable row to onClick through this activity.
     * expandPanelByModule must stay last, because it uses the panel and scroll fields assigned
     * above it.
     */
    private void initViews() {
        rootView = findViewById(R.id.edit_root_view);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_toolbar_center);
        title.setText(R.string.edit_info_title);

        cameraIcon = findViewById(R.id.ic_camera);
        avatarView = findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        avatarPicker = new AvatarHelper(this, avatarView);
        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.sex_parent).setOnClickListener(this);
        findViewById(R.id.name_parent).setOnClickListener(this);
        nameView = findViewById(R.id.et_name);
        sexView = findViewById(R.id.tv_sex);
        companyView = findViewById(R.id.tv_company);
        departmentView = findViewById(R.id.et_department);
        positionView = findViewById(R.id.tv_position);
        dutyView = findViewById(R.id.tv_duty);
        resideView = findViewById(R.id.tv_reside);
        hometownView = findViewById(R.id.tv_hometown);
        authView = findViewById(R.id.tv_auth);
        phoneView = findViewById(R.id.tv_phone);
        emailView = findViewById(R.id.tv_emial);
        wechatView = findViewById(R.id.tv_wechat);
        qqView = findViewById(R.id.tv_qq);
        descView = findViewById(R.id.tv_desc);
        scrollView = findViewById(R.id.scroll_view);
        findViewById(R.id.person_duty_panel).setOnClickListener(this);
        findViewById(R.id.industry_parent).setOnClickListener(this);
        findViewById(R.id.reside_parent).setOnClickListener(this);
        findViewById(R.id.hometown_parent).setOnClickListener(this);
        findViewById(R.id.auth_parent).setOnClickListener(this);
        findViewById(R.id.company_parent).setOnClickListener(this);
        findViewById(R.id.position_parent).setOnClickListener(this);
        findViewById(R.id.department_parent).setOnClickListener(this);
        findViewById(R.id.phone_parent).setOnClickListener(this);
        findViewById(R.id.email_parent).setOnClickListener(this);
        findViewById(R.id.wechat_parent).setOnClickListener(this);
        findViewById(R.id.qq_parent).setOnClickListener(this);
        findViewById(R.id.add_work_experience).setOnClickListener(this);
        workExperiencePanel = findViewById(R.id.work_experience_panel);
        findViewById(R.id.add_edu_experience).setOnClickListener(this);
        eduExperiencePanel = findViewById(R.id.edu_experience_panel);
        provideFlowLayout = findViewById(R.id.provide_flow_layout_edit);
        needFlowLayout = findViewById(R.id.need_flow_layout_edit);
        provideFlowLayout.setOnClickListener(this);
        needFlowLayout.setOnClickListener(this);
        personShowImgPanel = findViewById(R.id.person_show_img_panel);
        personShowImgPanel.setOnClickListener(this);
        initPersonShowList();
        findViewById(R.id.add_person_show).setOnClickListener(this);
        findViewById(R.id.edit_profile_info_expand).setOnClickListener(this);
        findViewById(R.id.edit_work_info_expand).setOnClickListener(this);
        findViewById(R.id.edit_edu_info_expand).setOnClickListener(this);
        findViewById(R.id.edit_intro_expand).setOnClickListener(this);
        findViewById(R.id.edit_tag_expand).setOnClickListener(this);
        findViewById(R.id.edit_person_show_expand).setOnClickListener(this);
        personDutyPanel = findViewById(R.id.person_duty_panel);
        introDescView = findViewById(R.id.edit_intro_desc);
        profileInfoPanel = findViewById(R.id.edit_profile_info_panel);
        eduExperienceParent = findViewById(R.id.edu_experience_panel_parent);
        workExperienceParent = findViewById(R.id.work_experience_panel_parent);
        tagPanelParent = findViewById(R.id.tag_panel_parent);
        personShowPanelParent = findViewById(R.id.person_show_panel_parent);
        expandPanelByModule();
    }

    /**
     * True only for VISIBLE, so the toggles in onClick treat INVISIBLE and GONE alike as hidden.
     */
    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    // 处理公司，职位，部门选择
    private void handleOptionResult(Intent data) {
        int type = data.getIntExtra("EXTRA_TYPE", 0);
        String name = data.getStringExtra("EXTRA_NAME");
        if (type == 0) {
            companyId = data.getStringExtra("EXTRA_ID");
            if (CommonUtil.isEqual(name, companyName)) {
                if (CommonUtil.isEmpty(companyId)) {
                    companyId = profileCompanyId;
                }
            }
            companyView.setText(name);
        } else if (type == 1) {
            positionView.setText(name);
        } else if (type == 2) {
            departmentView.setText(name);
        }
    }


    /**
     * If basicInfo is null, sex keeps its old value, the industry text is cleared, and reside and
     * hometown keep their previous text and fields. An empty formatted area becomes null so the
     * view holds no text. It ends by refreshing the contact fields.
     */
    private void refreshBasicInfo() {
        basicInfo = AccountManager.getInstance().getBasicInfo();
        if (basicInfo != null) {
            sex = basicInfo.getSex();
        }
        refreshSexText();
        if (basicInfo != null && !TextUtils.isEmpty(basicInfo.getIndustryId())) {
            industryId = basicInfo.getIndustryId();
            dutyView.setText(JobPicker.formatName(basicInfo.getIndustryId(), true));
        } else {
            dutyView.setText(null);
        }
        if (basicInfo != null) {
            String townText = PersonOtherAdapter.formatArea(basicInfo.getTownProvince(), basicInfo.getTownCity());
            if (TextUtils.isEmpty(townText)) {
                townText = null;
            }
            resideView.setText(townText);
            townProvince = basicInfo.getTownProvince();
            townCity = basicInfo.getTownCity();
        }
        if (basicInfo != null) {
            String hometownText = PersonOtherAdapter.formatArea(basicInfo.getHometownProvince(), basicInfo.getHometownCity());
            if (TextUtils.isEmpty(hometownText)) {
                hometownText = null;
            }
            hometownView.setText(hometownText);
            hometownProvince = basicInfo.getHometownProvince();
            hometownCity = basicInfo.getHometownCity();
        }
        refreshContactInfo();
    }

    /**
     * A missing profile or a default avatar greys the camera icon and loads nothing. A real avatar
     * URL is loaded, stored in avatarUrl for the avatar picker, and the icon turns white. A
     * non-default profile with an empty URL changes nothing.
     */
    private void loadAvatar() {
        ProfileData profileData = AccountManager.getInstance().getProfile();
        if (profileData == null || profileData.isDefaultAvatar()) {
            cameraIcon.setTextColor(CommonUtil.getColor(R.color.color_CCCCCC));
        } else {
            if (!CommonUtil.isEmpty(profileData.getAvatar())) {
                ImageLoader.loadImage(this, profileData.getAvatar(), R.drawable.img_default_avatar_75, avatarView,
                        60);
                avatarUrl = profileData.getAvatar();
                cameraIcon.setTextColor(CommonUtil.getColor(R.color.color_white));
            }
        }

    }

    private void refreshTags() {
        loadTagData();
        refreshTagViews();
    }

    /**
     * Returns early on a null profile, leaving every profile view unchanged. An empty business
     * shows the grey hint but leaves the business field as it was, so SelfIntroductionActivity
     * still receives the last non-empty text.
     */
    private void refreshProfile() {
        profileData = AccountManager.getInstance().getProfile();
        if (profileData == null) {
            return;
        }
        loadAvatar();
        nameView.setText(profileData.getName());
        name = profileData.getName();
        companyView.setText(profileData.getCompany());
        companyName = profileData.getCompany();
        companyId = profileData.getCompanyId();
        departmentView.setText(profileData.getDepartment());
        positionView.setText(profileData.getPosition());
        if (!TextUtils.isEmpty(profileData.getBusiness())) {
            descView.setTextColor(CommonUtil.getColor(R.color.color_212121));
            descView.setText(profileData.getBusiness());
            business = profileData.getBusiness();
        } else {
            descView.setTextColor(CommonUtil.getColor(R.color.color_999999));
            descView.setText(CommonUtil.getString(R.string.my_duty_hint));
        }
        isAuth = profileData.isAuth();
        if (isAuth) {
            authView.setText(R.string.auth_status);
        } else {
            authView.setText(null);
        }
        profileCompanyId = profileData.getCompanyId();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // Skipped while finishing, and dismisses only a dialog that is currently showing, so
        // calling it twice is harmless.
        if (CommonUtil.isActivityFinishing(this)) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // The dialog cannot be cancelled by the user, so it stays up until hideLoading runs.
        if (CommonUtil.isActivityFinishing(this)) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        if (!CommonUtil.isEmpty(redirectAction)) {
            CommonUtil.openUrl(this, redirectAction);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_OPTION) {
            if (resultCode == Activity.RESULT_OK) {
                handleOptionResult(data);
            }
        } else if (requestCode == REQUEST_CODE_EDIT_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                nameView.setText(data.getStringExtra("EXTRA_EDIT_NAME"));
            }
        } else if (requestCode == REQUEST_CODE_EDIT_SEX) {
            if (resultCode == Activity.RESULT_OK) {
                sex = data.getIntExtra("EXTRA_EDIT_SEX", 0);
                refreshSexText();
            }
        } else if (requestCode == REQUEST_CODE_EDIT_EMAIL) {
            if (resultCode == Activity.RESULT_OK) {
                emailView.setText(data.getStringExtra("EXTRA_EDIT_EMAIL"));
            }
        } else if (requestCode == REQUEST_CODE_EDIT_WECHAT) {
            if (resultCode == Activity.RESULT_OK) {
                wechatView.setText(data.getStringExtra("extra_edit_init_message"));
            }
        } else if (requestCode == REQUEST_CODE_EDIT_QQ) {
            if (resultCode == Activity.RESULT_OK) {
                qqView.setText(data.getStringExtra("extra_edit_init_message"));
            }
        } else if (requestCode == REQUEST_CODE_EDIT_DESC) {
            if (resultCode == Activity.RESULT_OK) {
                String text = data.getStringExtra(Intent.EXTRA_TITLE);
                descView.setTextColor(CommonUtil.getColor(R.color.color_212121));
                descView.setText(text);
                business = text;
            }
        } else {
            avatarPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Moves focus to the toolbar before handling any click, taking it away from whichever view
        // held it.
        toolbar.requestFocus();
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.layout_avatar:
                // On success the new URL becomes avatarUrl for the next picker launch and is
                // passed to AccountManager.uploadAvatar. Errors only show a message.
                avatarPicker.showAvatarPicker(avatarUrl, new AvatarHelper.AvatarCallback() {
                    @Override
                    public void onSuccess(String avatarUrl) {
                        EditProfileActivity.this.avatarUrl = avatarUrl;
                        AccountManager.uploadAvatar(avatarUrl);
                    }

                    @Override
                    public void onError(String error) {
                        CommonUtil.showMessage(error);
                    }
                });
                CommonUtil.performViewFeedback(v);
                break;
            case R.id.sex_parent:
                Intent sexIntent = new Intent(this, EditSexActivity.class);
                sexIntent.putExtra("EXTRA_EDIT_SEX", sex);
                startActivityForResult(sexIntent, REQUEST_CODE_EDIT_SEX);
                break;
            case R.id.company_parent:
                // The type argument 0, 1 or 2 matches the branches in handleOptionResult, and all
                // three pickers share one request code.
                OptionSelectActivity.startForResult(this, 0,
                    companyView.getText().toString(), REQUEST_CODE_EDIT_OPTION, true, true, null);
                break;
            case R.id.position_parent:
                OptionSelectActivity.startForResult(this, 1,
                    positionView.getText().toString(), REQUEST_CODE_EDIT_OPTION, false, true, null);
                break;
            case R.id.department_parent:
                OptionSelectActivity.startForResult(this, 2,
                    departmentView.getText().toString(), REQUEST_CODE_EDIT_OPTION, false, true, null);
                break;
            case R.id.name_parent:
                Intent nameIntent = new Intent(this, EditNameActivity.class);
                nameIntent.putExtra("EXTRA_EDIT_NAME", name);
                startActivityForResult(nameIntent, REQUEST_CODE_EDIT_NAME);
                break;
            case R.id.person_duty_panel:
                SelfIntroductionActivity.launchForResult(EditProfileActivity.this, business, REQUEST_CODE_EDIT_DESC);
                break;
            case R.id.phone_parent:
                // Captures the number shown at click time, so the confirm button passes that
                // number to ChangeBindMobileActivity even if the view changes later.
                final String phone = phoneView.getText().toString();
                CommonDialog dialog = new CommonDialog(EditProfileActivity.this);
                dialog.setTitle(CommonUtil.getString(R.string.title_notification));
                dialog.setMessage("您的找到账号已绑定此手机号，修改后请使用新的手机号登录");
                dialog.setCancelableOutside(true);
                dialog.setPositiveButton(CommonUtil.getString(R.string.setting_edit_mobile), new CommonDialog
                    .ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(EditProfileActivity.this, ChangeBindMobileActivity.class);
                        intent.putExtra("EXTRA_PHONE", phone);
                        startActivity(intent);
                    }
                });
                dialog.setNegativeButton(CommonUtil.getString(R.string.cancel), null);
                if (!CommonUtil.isActivityFinishing(this)) {
                    dialog.show();
                }
                break;
            case R.id.email_parent:
                // Reads from the cached contactInfo, not from emailView, so the editor starts from
                // the last data fetched for the account.
                String email = null;
                if (contactInfo != null && contactInfo.getEmail() != null) {
                    email = contactInfo.getEmail().getData();
                }

                Intent emailIntent = new Intent(this, EditEmailActivity.class);
                emailIntent.putExtra("EXTRA_EDIT_EMAIL", email);
                startActivityForResult(emailIntent, REQUEST_CODE_EDIT_EMAIL);
                break;
            case R.id.wechat_parent:
                String weChat = null;
                String privWeChat = null;
                // Passes both the wechat data and its pri value, each null when the cached entry
                // is missing.
                if (contactInfo != null && contactInfo.getWeixin() != null) {
                    weChat = contactInfo.getWeixin().getData();
                    privWeChat = contactInfo.getWeixin().getPri();
                }
                EditSimpleMessageActivity.Launcher.launchWeChat(this, REQUEST_CODE_EDIT_WECHAT, weChat, privWeChat);
                break;
            case R.id.qq_parent:
                String qq = null;
                String privQq = null;
                if (contactInfo != null && contactInfo.getQq() != null) {
                    qq = contactInfo.getQq().getData();
                    privQq = contactInfo.getQq().getPri();
                }
                EditSimpleMessageActivity.Launcher.launchQq(this, REQUEST_CODE_EDIT_QQ, qq, privQq);
                break;
            case R.id.auth_parent:
                openAuthPage();
                break;
            case R.id.industry_parent:
                chooseIndustry();
                break;
            case R.id.reside_parent:
                chooseReside();
                break;
            case R.id.hometown_parent:
                chooseHometown();
                break;
            case R.id.add_work_experience:
                startActivity(new Intent(this, EditCompanyActivity.class));
                break;
            case R.id.add_edu_experience:
                startActivity(new Intent(this, EditEduActivity.class));
                break;
            case R.id.provide_flow_layout_edit:
                EditPersonTagActivity.launch(EditProfileActivity.this, provideTags, "EXTRA_PROVIDE_TAG_EDIT");
                break;
            case R.id.need_flow_layout_edit:
                EditPersonTagActivity.launch(EditProfileActivity.this, needTags, "EXTRA_NEED_TAG_EDIT");
                break;
            case R.id.person_show_img_panel: {
                PersonShowListActivity.launch(EditProfileActivity.this, true, personShows);
            }
            break;
            case R.id.add_person_show: {
                // Checks the limit before asking for permissions. maxSize is captured here and
                // caps the album selection.
                if (personShows.size() >= MAX_COUNT) {
                    CommonUtil.showToast(R.string.add_own_person_show_limit_tip);
                    return;
                }
                final int maxSize = MAX_COUNT - personShows.size();
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                lib.permission.core.request.PermissionHelper.Companion.requestPermissions(EditProfileActivity.this, permissions, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean allGranted) {
                        // Only an explicit false stops the flow; a null result goes ahead to the
                        // album.
                        if (allGranted != null && !allGranted) {
                            return null;
                        }
                        // Builds the album picker with PhotoSelectConfig.DEFAULT, limited to
                        // maxSize photos, with the puzzle menu off and a file provider authority
                        // of the package name plus .fileprovider.
                        com.huantansheng.easyphotos.Builder.AlbumBuilder albumBuilder = com.huantansheng.easyphotos.EasyPhotos.createAlbum(EditProfileActivity.this,
                            true, false, PhotoSelectConfig.DEFAULT);
                        albumBuilder.setCount(maxSize);
                        albumBuilder.setPuzzleMenu(false);
                        albumBuilder.setFileProviderAuthority(ZDaoApplicationLike.getAppContext().getPackageName()
                            + ".fileprovider");
                        albumBuilder.start(new PhotoSelectCallback() {

                            @Override
                            public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
                                // Copies each picked photo into the cache image directory under
                                // its own name. The counter is set to the file count before any
                                // upload starts, because the upload callbacks count down from it.
                                List<File> files = new ArrayList<>();
                                for (int i = 0; i < photos.size(); i++) {
                                    Photo photo = photos.get(i);
                                    files.add(FileCopier
                                        .copy(EditProfileActivity.this, photo.uri,
                                            CacheFileManager.getInstance().getImageDir().getAbsolutePath(), photo.name));
                                }
                                pendingUploadCount.set(files.size());
                                uploadImages(files);
                            }
                        });
                        return null;
                    }
                });
            }
            break;
            case R.id.edit_profile_info_expand:
                profileInfoPanel.setVisibility(isViewVisible(profileInfoPanel) ? View.GONE : View.VISIBLE);
                break;
            case R.id.edit_work_info_expand:
                workExperienceParent.setVisibility(isViewVisible(workExperienceParent) ? View.GONE : View.VISIBLE);
                break;
            case R.id.edit_edu_info_expand:
                eduExperienceParent.setVisibility(isViewVisible(eduExperienceParent) ? View.GONE : View.VISIBLE);
                break;
            case R.id.edit_intro_expand:
                // Both lines read the panel's state before it flips, so the intro line always ends
                // in the opposite state. For example, a visible panel becomes GONE and the intro
                // becomes VISIBLE. Swapping the two lines would break this.
                introDescView.setVisibility(isViewVisible(personDutyPanel) ? View.VISIBLE : View.GONE);
                personDutyPanel.setVisibility(isViewVisible(personDutyPanel) ? View.GONE : View.VISIBLE);
                break;
            case R.id.edit_tag_expand:
                tagPanelParent.setVisibility(isViewVisible(tagPanelParent) ? View.GONE : View.VISIBLE);
                break;
            case R.id.edit_person_show_expand:
                personShowPanelParent.setVisibility(isViewVisible(personShowPanelParent) ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new EditProfileStateEvent(false));
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().removeListener(accountListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, not just on creation.
        LogAgent.pageView("edit_my_infor");
    }

    /**
     * Delivered on the main thread. Only contact changes trigger a refresh, and the new data comes
     * back through accountListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNotificationEvent(WebNotificationEvent event) {
        if (event.getData().isContactChange()) {
            AccountManager.getInstance().refreshUserAllData();
        }
    }
}

/*
 * Shows one company's detail page inside a CompanyHomeFragment and ties it to a CompanyDetailData
 * presenter, follow and share actions, and app-wide events. onCreate reads the extras and finishes
 * at once when the company id is empty. Otherwise it builds the presenter and the fragment, links
 * the fragment's scroll to the toolbar fade, starts the first company load and registers for
 * EventBus. When onSummaryLoaded receives a summary, it fills the title, applies the anchor, sets
 * up the anonymous-visit bar and loads related companies and the collect state. Event subscribers
 * reload the company. dispatchTouchEvent can hold back taps behind a login check.
 */
package com.pelrofen.zdao.enterprise.company;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelrofen.logagent.JsonBuilder;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.contacts.upload.ContactUploadFinishEvent;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.enterprise.CompanySettingActivity;
import com.pelrofen.zdao.enterprise.company.adapter.RelatedCompanyModuleAdapter;
import com.pelrofen.zdao.enterprise.company.contact.CompanyHomeFragment;
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactInfoEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanyDetailBottomEntity;
import com.pelrofen.zdao.enterprise.company.entity.CompanySummary;
import com.pelrofen.zdao.enterprise.company.entity.RelatedCompanyEntity;
import com.pelrofen.zdao.enterprise.company.listener.CompanyClickListener;
import com.pelrofen.zdao.enterprise.company.data.CompanyDetailData;
import com.pelrofen.zdao.eventbus.CompanyChangeEvent;
import com.pelrofen.zdao.eventbus.CompanyChangeType;
import com.pelrofen.zdao.eventbus.ContactCalculateFinishEvent;
import com.pelrofen.zdao.eventbus.DeleteProductEvent;
import com.pelrofen.zdao.eventbus.FirstContactUnlockEvent;
import com.pelrofen.zdao.eventbus.HeadInflatedEvent;
import com.pelrofen.zdao.eventbus.LoginStateChangeEvent;
import com.pelrofen.zdao.eventbus.WebNotificationEvent;
import com.pelrofen.zdao.jsbridge.entity.WebNotificationData;
import com.pelrofen.zdao.me.activity.settings.SettingActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.share.ShareChooserDialog;
import com.pelrofen.zdao.util.AnonymousUtil;
import com.pelrofen.zdao.util.AppUtil;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.DelayedTaskRunner;
import com.pelrofen.zdao.util.LogUtil;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.util.TouchEventUtil;
import com.pelrofen.zdao.util.TouchPointTracker;
import com.pelrofen.zdao.util.ViewCaptureUtil;
import com.pelrofen.zdao.view.FloatLoadingView;
import com.pelrofen.zdao.view.IconFontTextView;
import com.pelrofen.zdao.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener only for the collect icon and the share button, which
 * bindClickListeners registers. The back arrow and the edit button get their own anonymous
 * listeners in onCreate.
 */
public class CompanyDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys that startWithExtras writes and onCreate reads back. Only the company id
     * must be non-empty; the anchor, query id and reco id may be null.
     */
    private static final String EXTRA_COMPANY_ID = "EXTRA_COMPANY_ID";

    private static final String EXTRA_COMPANY_ANCHOR = "EXTRA_COMPANY_ANCHOR";
    private static final String EXTRA_QUERY_ID = "EXTRA_QUERY_ID";

    private static final String EXTRA_RECO_ID = "EXTRA_RECO_ID";

    /**
     * Trace name sent on each onResume together with the viewed company id.
     */
    private static final String TRACE_INFO = "company_detail_info";

    private Toolbar mToolbar;
    private View mBtnBackArrow;
    private View mBtnEditor;
    private View mAnonymousBottomLayout;
    private View mAnonymousBottomText;
    private TextView mTitleText;
    /**
     * Shown by showLoadingView. It is faded and stopped once the header inflates or the contact
     * anchor is handled.
     */
    private FloatLoadingView mLodingView;
    /**
     * Placeholder image scaled to the screen width by setPreloadImage and faded out together with
     * the loading view.
     */
    private ImageView mPreLoadingImage;
    /**
     * Package-private so that ShareHandler and captureScreenshot can reach the fragment's recycler
     * view.
     */
    CompanyHomeFragment mFragment;
    /**
     * Package-private because ShareHandler reads the company name and logo from it. It is released
     * in onDestroy.
     */
    CompanyDetailData mPresenter;
    private AnonymousUtil mAnonymousUtil;

    /**
     * Used only by the first summary that arrives. onSummaryLoaded clears it, so later reloads do
     * not scroll to the anchor again.
     */
    private String mAnchor;
    private CompanyClickListener mContactListener;
    private String mRecoId;
    private String mQueryId;
    /**
     * Non-empty for any instance that gets past the start of onCreate; the EventBus handlers
     * compare incoming ids against it.
     */
    String mCompanyId;
    /**
     * Raw coordinates of every pointer-down since the last full ACTION_UP, given to
     * TouchEventUtil.consumeSpot. Only ACTION_UP and onResume empty it.
     */
    private List<Pair<Float, Float>> mDownPoints = new ArrayList<>();
    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    /**
     * Wires the anonymous-visit toggle. A VIP2 account sends setAnonymousVisit, and only on
     * success does it hide the container, mark LogAgent as anonymous and show a message. A non-VIP
     * account is sent to SettingActivity instead. In both cases the click is logged at once with
     * vip set to 1 or 0, before any request returns. onSummaryLoaded calls this on every summary,
     * so each call replaces the toggle's previous listener.
     */
    private void bindStealthAccess(final View containerView, final View toggleView) {
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isVip = AccountManager.getInstance().isVip2();
                if (isVip) {
                    ApiClient.getInstance().setAnonymousVisit(0, true, new ApiCallback<JsonObject>() {
                        @Override
                        public void onError(Throwable exception) {
                            super.onError(exception);
                        }

                        @Override
                        public void onSuccess(BaseEntity<JsonObject> entity) {
                            super.onSuccess(entity);
                            containerView.setVisibility(View.GONE);
                            LogAgent.updateAnonymousState(true);
                            CommonUtil.showMessage("已开启隐身访问");
                        }

                        @Override
                        public void onFailure(int code, ErrorData data) {
                            super.onFailure(code, data);
                        }
                    });
                } else {
                    Intent intent = new Intent(CompanyDetailActivity.this, SettingActivity.class);
                    startActivity(intent);
                }
                LogAgent.action("company_detail", "stealth_access_click", LogAgent.json()
                        .add("vip", isVip ? 1 : 0).get());
            }
        });
    }

    /**
     * Shows the filled glyph in blue when the company is collected and the bold glyph in grey when
     * it is not.
     */
    private IconFontTextView mCollectIcon;


    private RecyclerView mRelateRecyclerView;
    private LinearLayout mBottomPanel;
    /**
     * Static, so it is shared by every open instance. Entries are keyed by the activity's
     * hashCode: onCreate adds one only when a query id is present, and onDestroy removes it.
     * getQueryIdByContext reads them.
     */
    private static Map<Integer, String> mQueryIds = new HashMap<>();

    /**
     * Must run before bindClickListeners, which sets a listener on mCollectIcon.
     */
    private void initViews() {
        mCollectIcon = findViewById(R.id.collect_icon);
        mRelateRecyclerView = findViewById(R.id.recycler_related_company);
        mBottomPanel = findViewById(R.id.company_bottom_panel);
    }

    /**
     * Fades the view from opaque to transparent over 300 ms and sets it to GONE at the end. An
     * AlphaAnimation does not change the view's own alpha, so without GONE the view would appear
     * again at full opacity when the animation ends.
     */
    private Animation createFadeOutAnimation(final View targetView) {
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return fadeOut;
    }

    /**
     * Returns early until the presenter holds a company, which is why onSummaryLoaded calls it
     * again after onResume. A non-empty result shows the panel and an empty or null result hides
     * it. Only onSuccess is overridden here, so a failed request leaves the panel unchanged.
     */
    private void loadRelatedCompanies() {
        if (mPresenter == null || TextUtils.isEmpty(mCompanyId) || mPresenter.getCompany() == null) {
            return;
        }
        ApiClient.getInstance().getRelatedCompanies(mCompanyId, new ApiCallback<List<RelatedCompanyEntity>>() {
            @Override
            public void onSuccess(BaseEntity<List<RelatedCompanyEntity>> entity) {
                super.onSuccess(entity);
                if (entity != null && !CommonUtil.isEmptyList(entity.getData()))
                    showRelatedCompanies(true, entity.getData());
                else
                    showRelatedCompanies(false, null);
            }
        });
    }

    /**
     * Has the same guard as loadRelatedCompanies and passes the query id, which may be null. Data
     * that arrives is applied through DelayedTaskRunner instead of directly in the callback.
     */
    private void loadBottomDetail() {
        if (mPresenter == null || TextUtils.isEmpty(mCompanyId) || mPresenter.getCompany() == null) {
            return;
        }
        ApiClient.getInstance().getCompanyBottomDetail(mCompanyId, mQueryId, new ApiCallback<CompanyDetailBottomEntity>() {

            @Override
            public void onSuccess(BaseEntity<CompanyDetailBottomEntity> entity) {
                super.onSuccess(entity);
                if (entity != null && entity.getData() != null) {
                    DelayedTaskRunner.getInstance().execute(() -> applyDetail(entity));
                }
            }

            private void applyDetail(BaseEntity<CompanyDetailBottomEntity> entity) {
                applyCollectStatus(entity.getData());
            }

        });
    }

    /**
     * Matches on context.hashCode(), so it finds a value only for a CompanyDetailActivity that is
     * still open and was started with a non-empty query id. Any other context gets null.
     */
    public static String getQueryIdByContext(Context context) {
        if (mQueryIds == null || context == null) {
            return null;
        }
        return mQueryIds.get(context.hashCode());
    }

    public static void start(Context context, String companyId) {
        startWithAnchor(context, companyId, null);
    }

    public static void startWithAnchor(Context context, String companyId, String anchor) {
        startWithExtras(context, companyId, anchor, null, null);
    }

    /**
     * Both shorter start methods end here. An empty company id starts nothing. Null anchor, query
     * and reco ids are put as null extras, which onCreate reads back as null.
     */
    public static void startWithExtras(final Context context, final String companyId,
                                       final String anchor,
                                       final String queryId, final String recoId) {
        if (TextUtils.isEmpty(companyId)) {
            return;
        }
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        intent.putExtra(EXTRA_COMPANY_ID, companyId);
        intent.putExtra(EXTRA_COMPANY_ANCHOR, anchor);
        intent.putExtra(EXTRA_QUERY_ID, queryId);
        intent.putExtra(EXTRA_RECO_ID, recoId);

        context.startActivity(intent);
    }

    private void openCompanySettings(String companyId) {
        CompanySettingActivity.instance.openSettings(this, companyId);
    }

    /**
     * Each time the panel is shown, a new adapter and a horizontal layout manager replace the old
     * ones, and the list is then filled through filterRelatedCompanies. Because the list is
     * rebuilt on every call, onResume and onSummaryLoaded each recreate it.
     */
    private void showRelatedCompanies(boolean show, List<RelatedCompanyEntity> selectedCompanies) {
        if (show) {
            mBottomPanel.setVisibility(View.VISIBLE);
            mRelatedCompaniesAdapter = new RelatedCompanyModuleAdapter(mCompanyId, R.layout.item_related_company_module);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRelateRecyclerView.setLayoutManager(layoutManager);
            mRelateRecyclerView.setAdapter(mRelatedCompaniesAdapter);

            if (selectedCompanies != null) {
                filterRelatedCompanies(selectedCompanies);
            }
        } else {
            mBottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Result of the follow toggle. It updates the icon, the company's collected flag and the
     * cached follow count, then posts a COLLECT change. A non-numeric count skips both the count
     * update and the event. For example, "12" becomes 13 on collect and 11 on cancel, and "0" on
     * cancel is stored and sent as 0.
     */
    private void updateCollectState(boolean collected) {
        if (collected) {
            mCollectIcon.setText(R.string.icon_font_ic_collection_fill);
            mCollectIcon.setTextColor(getResources().getColor(R.color.color_0077FF));
            mPresenter.getCompany().setIsCollected(1);
            CommonUtil.showToast(R.string.collected_success);

            String followCountText = "0";
            if (mPresenter.getCompany() != null) {
                followCountText = mPresenter.getCompany().getFollowCount();
            }
            if (CommonUtil.isNumeric(followCountText)) {
                // The event goes to every registered subscriber, and that includes this activity's
                // onCompanyChange, which refreshes the fragment.
                int followCount = Integer.parseInt(followCountText) + 1;
                if (mPresenter.getCompany() != null) {
                    mPresenter.getCompany().setFollowCount("" + followCount);
                }

                EventBus.getDefault().post(new CompanyChangeEvent(CompanyChangeType.COLLECT, followCount,
                        true, mCompanyId));
            }
        } else {
            mCollectIcon.setText(R.string.icon_font_ic_collection_bold);
            mCollectIcon.setTextColor(getResources().getColor(R.color.color_333333));
            mPresenter.getCompany().setIsCollected(0);
            CommonUtil.showToast(R.string.cancel_collected);

            String followCountText = "0";
            if (mPresenter.getCompany() != null) {
                followCountText = mPresenter.getCompany().getFollowCount();
            }
            if (CommonUtil.isNumeric(followCountText)) {
                int followCount = Integer.parseInt(followCountText) - 1;
                if (mPresenter.getCompany() != null) {
                    mPresenter.getCompany().setFollowCount(
                            "" + Math.max(followCount, 0));
                }
                EventBus.getDefault().post(new CompanyChangeEvent(CompanyChangeType.COLLECT, Math.max(followCount, 0),
                        false, mCompanyId));
            }
        }
    }

    private void initAnonymousUtil(View anonymousLayout) {
        // each summary load makes a new one: the one before is released
        if (mAnonymousUtil != null) {
            mAnonymousUtil.release();
        }
        mAnonymousUtil = new AnonymousUtil(AnonymousUtil.TYPE.COMPANY, anonymousLayout, mCompanyId, null);
        mAnonymousUtil.start();
    }

    /**
     * Takes alpha from 0 to 1 as computed in the fragment's scroll callback. At 0 the toolbar is
     * transparent and the title is white and invisible. At 1 the toolbar is white and the title is
     * #666666 and fully opaque. At 0.5 both colours sit halfway and the title is half transparent.
     */
    private void updateToolbarAlpha(float alpha) {
        final int argbValue = (Integer) mArgbEvaluator.evaluate(alpha, Color.WHITE, Color.parseColor("#666666"));
        int bgColor = (Integer) mArgbEvaluator.evaluate(alpha, Color.parseColor("#00FFFFFF"), Color.WHITE);

        mToolbar.setBackgroundColor(bgColor);
        mTitleText.setAlpha(alpha);
        mTitleText.setTextColor(argbValue);
    }

    /**
     * Asks CompanyFollowHelper for the opposite of the current collected flag, and
     * updateCollectState applies whatever result the helper reports. It does nothing until the
     * presenter holds a company.
     */
    private void toggleCollect() {
        if (CommonUtil.isEmpty(mCompanyId) || mPresenter == null || mPresenter.getCompany() ==
                null) {
            return;
        }
        LogAgent.action("company_detail", "企业主页_收藏", LogAgent.json()
                .add("company_id", mCompanyId).get());
        CompanyFollowHelper.getInstance().toggleFollow(this, mCompanyId,
                !mPresenter.getCompany().isCollected(), result -> updateCollectState(result));
    }

    /**
     * The integers are share type codes, and the dialog lists them in this order.
     * ShareHandler.onResult branches on the same codes, so adding an entry here needs a matching
     * branch there.
     */
    private void showShareDialog() {
        LogAgent.action("company_detail", "企业主页_分享", LogAgent.json()
                .add("company_id", mCompanyId).get());
        List<Integer> data = new ArrayList<>();
        data.add(7);
        data.add(2);
        data.add(3);
        data.add(4);
        data.add(8);
        data.add(9);

        ShareChooserDialog shareDialog = new ShareChooserDialog(this);
        shareDialog.setItems(data);
        shareDialog.setOnItemSelected(new ShareHandler(this));
        shareDialog.show();
    }

    /**
     * Draws the recycler view into a bitmap as wide as the list and as tall as the toolbar height
     * plus four fifths of the list width. For example, a width of 1080 and a toolbar of 200 give
     * 200 + 864 = 1064. The bitmap is then cropped with the toolbar height minus 20 dp and
     * compressed to bytes. It is called from ScreenshotTask.
     */
    final byte[] captureScreenshot() {
        RecyclerView target = mFragment.getRecyclerView();
        int imgHeight = mToolbar.getHeight() + (target.getWidth() * 4 / 5);
        Bitmap bitmap = ViewCaptureUtil.instance.drawViewToBitmap(target, target.getWidth(), imgHeight);
        bitmap = ViewCaptureUtil.instance.cropBitmap(bitmap, mToolbar.getHeight() - CommonUtil.dp2px(20.0F));
        return WXEntryActivity.compressToBytes(bitmap, true);
    }

    /**
     * Changes the icon only when isCollect is 1. Any other value leaves the icon as it was and
     * does not reset it to the unfilled state.
     */
    private void applyCollectStatus(CompanyDetailBottomEntity collectInfo) {
        if (collectInfo == null) {
            return;
        }
        int isCollect = collectInfo.getIsCollect();
        if (isCollect == 1) {
            mCollectIcon.setText(R.string.icon_font_ic_collection_fill);
            mCollectIcon.setTextColor(getResources().getColor(R.color.color_0077FF));
        }
    }

    /**
     * Replaced each time showRelatedCompanies shows the panel; it stays null until then.
     */
    private RelatedCompanyModuleAdapter mRelatedCompaniesAdapter;

    /**
     * Keeps entries that have a non-zero count and a key in supportKeys, in the order the server
     * sent them. For example, branch with count 3, stream with count 0 and an unknown key with
     * count 5 leave only branch. An empty result is still set, so the panel stays visible with no
     * items.
     */
    private void filterRelatedCompanies(List<RelatedCompanyEntity> related) {
        if (mRelatedCompaniesAdapter == null) {
            return;
        }
        List<String> supportKeys = Arrays.asList("stream", "branch", "shareholder",
                "investments_abroad", "same_legal_person", "same_investor", "nearby");
        List<RelatedCompanyEntity> selectedRelatedModules = new ArrayList<>();
        for (RelatedCompanyEntity relatedCompany : related) {
            if (relatedCompany.getCount() == 0) {
                continue;
            }
            if (supportKeys.contains(relatedCompany.getKey())) {
                selectedRelatedModules.add(relatedCompany);
            }
        }
        mRelatedCompaniesAdapter.setNewData(selectedRelatedModules);
    }

    /**
     * Only "contact" has an effect; null and any other value are ignored.
     */
    private void handleAnchor(String anchor) {
        if (anchor == null) {
            return;
        }
        if ("contact".equals(anchor)) {
            mContactListener.scrollToContact();
            // the header row is scrolled past, so it is not bound to tell that the page is drawn
            playPreloadFadeOut();
            hideLoading();
        }
    }

    public void updateContactInfo(CompanyContactInfoEntity.CompanyContactInfo info) {
        if (mFragment != null) {
            mFragment.updateContactInfo(info);
        }
    }

    public String getQueryId() {
        return mQueryId;
    }

    /**
     * Records each ACTION_DOWN point in TouchPointTracker and collects every down point. On up,
     * cancel or pointer-up it asks consumeSpot whether the gesture counts as a tap. A tap outside
     * the back arrow and the share button then needs a login, so those two buttons still work when
     * the user is logged out.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return super.dispatchTouchEvent(null);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            TouchPointTracker.INSTANCE.setRawX(ev.getRawX());
            TouchPointTracker.INSTANCE.setRawY(ev.getRawY());
        }

        boolean isEventConsume = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN || (ev.getAction() &
                MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            mDownPoints.add(new Pair(ev.getRawX(), ev.getRawY()));
        } else if (ev.getAction() == MotionEvent.ACTION_UP ||
                ev.getAction() == MotionEvent.ACTION_CANCEL || (ev.getAction() &
                MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            float endX = ev.getRawX();
            float endY = ev.getRawY();

            isEventConsume = TouchEventUtil.consumeSpot(mDownPoints, endX, endY);
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (mDownPoints != null) {
                    mDownPoints.clear();
                }
            }
            if (isEventConsume && !TouchEventUtil.isTouchInView(findViewById(R.id
                    .btn_back_arrow), endX, endY) && !TouchEventUtil.isTouchInView(findViewById(R.id
                    .company_share), endX, endY)) {
                if (AccountManager.getInstance().checkLogin(this, "company_detail_next_step")) {
                } else {
                    // checkLogin returned false, so the event is swallowed and no view on the page
                    // receives it.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null summary is ignored. Otherwise the title and fragment are filled, the one-time anchor
     * is applied and cleared, and the anonymous bar and the two loads that need a company are set
     * up.
     */
    public void onSummaryLoaded(CompanySummary companySummary) {
        if (companySummary == null) {
            return;
        }
        mTitleText.setText("" + companySummary.getCompanyName());

        mFragment.setSummary(companySummary);
        handleAnchor(mAnchor);
        mAnchor = null;

        // Counts page opens under a key built from the real version. A stored -1 counts as 0, and
        // the value rises by one per summary until it reaches 3, then stays there: 0 becomes 1, 2
        // becomes 3, and 3 stays 3.
        int launchTimes = CacheStore.getInt(ZDaoApplicationLike.mRealVersion + "_company", true);
        if (launchTimes == -1) {
            launchTimes = 0;
        }
        if (launchTimes < 3) {
            CacheStore.putInt(ZDaoApplicationLike.mRealVersion + "_company", launchTimes + 1, true);
        }
        initAnonymousUtil(mAnonymousBottomLayout);
        bindStealthAccess(mAnonymousBottomLayout, mAnonymousBottomText);
        // onResume ran before the first summary came, when both of these still returned early
        loadRelatedCompanies();
        loadBottomDetail();
    }

    /**
     * Fades out and stops the loading view. showLoadingView is what shows it.
     */
    public void hideLoading() {
        final View targetView = mLodingView;
        targetView.startAnimation(createFadeOutAnimation(targetView));
        mLodingView.stopLoading();
    }

    /**
     * Reached from the contact anchor and from onHeadInflatedEvent, so it can run on a view that
     * has already faded.
     */
    public void playPreloadFadeOut() {
        final View targetView = mPreLoadingImage;
        targetView.startAnimation(createFadeOutAnimation(targetView));
    }

    public void refreshContent() {
        if (mFragment != null) {
            mFragment.refresh();
        }
    }

    /**
     * Every registered instance receives this event. It reloads the company with false, where
     * onCreate passes true, and refreshes the contacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalculateFinished(ContactCalculateFinishEvent event) {
        LogUtil.error("CompanyDetailActivity", "Contact-Calculated-Finish");
        if (mPresenter == null || event == null) {
            return;
        }
        mPresenter.loadCompany(mCompanyId, false);
        mContactListener.refreshContacts(true);
    }


    /**
     * The collect toggle is skipped when FastClickChecker reports a fast click within a 500 ms
     * window, so a double tap does not send two follow requests.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_icon:
                if (!com.pelrofen.forbidfastclick.FastClickChecker.instance.isFastClick(500L)) {
                    toggleCollect();
                }
                break;
            case R.id.company_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters. An empty company id finishes the activity before any view, presenter or
     * EventBus registration exists. The presenter is built before the fragment because the
     * fragment takes its data source. initViews runs before bindClickListeners. Registration comes
     * after the presenter exists, because the subscribers use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        mQueryId = getIntent().getStringExtra(EXTRA_QUERY_ID);
        mCompanyId = getIntent().getStringExtra(EXTRA_COMPANY_ID);
        mAnchor = getIntent().getStringExtra(EXTRA_COMPANY_ANCHOR);
        mRecoId = getIntent().getStringExtra(EXTRA_RECO_ID);

        if (TextUtils.isEmpty(mCompanyId)) {
            finish();
            return;
        }
        if (mQueryIds == null) {
            mQueryIds = new HashMap<>();
        }
        if (!TextUtils.isEmpty(mQueryId)) {
            mQueryIds.put(hashCode(), mQueryId);
        }

        mToolbar = findViewById(R.id.toolbar);
        mLodingView = findViewById(R.id.loading_view);
        mBtnBackArrow = findViewById(R.id.btn_back_arrow);
        mBtnEditor = findViewById(R.id.company_edit);
        mAnonymousBottomLayout = findViewById(R.id.ll_anonymous_bottom);
        mAnonymousBottomText = findViewById(R.id.tv_anonymous_bottom);
        mTitleText = findViewById(R.id.company_title);
        mPreLoadingImage = findViewById(R.id.iv_pre_loading);
        setPreloadImage();
        mPresenter = new CompanyDetailData(mCompanyId, this);
        mContactListener = new CompanyClickListener(this, mPresenter);
        // The fragment also receives the anchor and the query id, so it sees them before
        // onSummaryLoaded handles the anchor here.
        mFragment = CompanyHomeFragment.newInstance(mPresenter.getDataSource(), mAnchor, mQueryId);
        mFragment.setContactListener(mContactListener);
        mFragment.setPresenter(mPresenter);
        mFragment.setScrollListener(new CompanyHomeFragment.OnScrollListener() {
            @Override
            public void onScroll(float scrollY) {
                // Scroll distance is capped at the toolbar height and turned into a fraction. With
                // a toolbar of 200, a scroll of -50 gives 0.25 and a scroll of 500 gives 1.
                float alpha = Math.min(Math.abs(scrollY), mToolbar.getHeight()) / mToolbar
                        .getHeight();
                updateToolbarAlpha(alpha);
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, mFragment, "HOME_FRAGMENT");
        fragmentTransaction.commit();

        initViews();
        bindClickListeners();

        mBtnBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCompanySettings(mCompanyId);
            }
        });
        // From API 21 on, the toolbar is padded by the status bar height so that its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        }
        StatusBarUtil.setStatusBar(this, true, true);
        if (mPresenter != null) {
            mPresenter.loadCompany(mCompanyId, true);
        }
        EventBus.getDefault().register(this);
        ApiClient.getInstance().getCompanyData(Html.fromHtml("getSummary%3F").toString(),
                mCompanyId, null);
    }

    /**
     * The collect icon and share button report to onClick, and the buttons wired in onCreate do
     * not.
     */
    private void bindClickListeners() {
        mCollectIcon.setOnClickListener(this);
        findViewById(R.id.company_share).setOnClickListener(this);
    }

    /**
     * A follow toggle left its count in the summary: the header shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyChange(CompanyChangeEvent event) {
        refreshContent();
    }

    /**
     * Reloads only when the deleted product belongs to this company; mCompanyId is non-null once
     * onCreate has passed its check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteProductEvent(DeleteProductEvent event) {
        if (mCompanyId.equals(event.getCompanyId())) {
            mPresenter.loadCompany(mCompanyId, true);
        }
    }

    /**
     * Removes this instance's query id entry so getQueryIdByContext stops returning it, releases
     * the presenter and the anonymous helper, and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueryIds != null) {
            mQueryIds.remove(hashCode());
        }
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (mAnonymousUtil != null) {
            mAnonymousUtil.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstContactUnlock(FirstContactUnlockEvent event) {
        if (mPresenter == null || CommonUtil.isEmpty(mCompanyId)) {
            return;
        }
        mPresenter.loadCompany(mCompanyId, false);
    }

    /**
     * Every open instance gets this event, not only the one whose header inflated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadInflatedEvent(HeadInflatedEvent event) {
        playPreloadFadeOut();
        hideLoading();
    }

    /**
     * Reacts only to a login, not to a logout, by reloading the company and refreshing the
     * contacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChangeEvent(LoginStateChangeEvent event) {
        if (mPresenter == null || event == null || !event.isLogin()) {
            return;
        }
        mPresenter.loadCompany(mCompanyId, true);
        mContactListener.refreshContacts(true);
    }

    /**
     * Acts only for the activity whose hashCode matches the event's owner and only when a company
     * is loaded. Action 1 opens the permission settings, and any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionDialogClickEvent(AppUtil.PermissionDialogClickEvent event) {
        if (hashCode() != event.getOwnerHashCode()) {
            return;
        }
        if (mPresenter.getCompany() == null) {
            return;
        }
        if (event.getAction() == 1) {
            AppUtil.openPermissionSettings(this);
        }
    }

    /**
     * Every permission result is passed to the contact click listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        mContactListener.onPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Clears the stored touch points so that a gesture begun before the pause is not matched on
     * the next release. The trace adds reco_id only when one was passed. The two loads return
     * early until a company has been loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDownPoints != null) {
            mDownPoints.clear();
        }
        TouchPointTracker.INSTANCE.reset();

        LogAgent.pageView("company_detail");
        JsonBuilder jsonBuilder = LogAgent.json();
        if (!CommonUtil.isEmpty(mRecoId)) {
            jsonBuilder.add("reco_id", mRecoId);
        }
        LogAgent.trace("company_detail", TRACE_INFO, jsonBuilder.add("viewed_company_id", mCompanyId).get());
        if (mPresenter != null) {
            mPresenter.refreshCompany(mCompanyId, false);
        }
        loadRelatedCompanies();
        loadBottomDetail();
    }

    /**
     * Reloads the fragment's contacts when it exists, then refreshes them through the contact
     * listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFinished(ContactUploadFinishEvent event) {
        LogUtil.error("CompanyDetailActivity", "Contact-Upload-Finish");
        if (mPresenter == null || event == null) {
            return;
        }
        if (mFragment != null) {
            mFragment.reloadContacts();
        }
        mContactListener.refreshContacts(true);
    }

    /**
     * Reloads only for a company-detail notification whose data id equals this company's id; other
     * notifications are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNotificationData(WebNotificationEvent event) {
        WebNotificationData data = event.getNotificationData();
        if (data != null && data.isCompanyDetail() && data.getData() != null && mCompanyId.equals(data.getData().getId())) {
            mPresenter.loadCompany(mCompanyId, true);
        }
    }

    public void showLoadingView() {
        mLodingView.setVisibility(View.VISIBLE);
        mLodingView.startLoading();
    }

    /**
     * Scales the placeholder evenly so its width matches the screen. A screen of 1080 and a
     * drawable 360 wide give a scale of 3 on both axes.
     */
    public void setPreloadImage() {
        Drawable drawable = getResources().getDrawable(R.drawable.bg_company_detail_preloading);
        float scale = (float) CommonUtil.getScreenWidth() / drawable.getIntrinsicWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        mPreLoadingImage.setImageMatrix(matrix);
        mPreLoadingImage.setImageDrawable(drawable);
    }

}

/*
 * Drives the "me" tab screen: a profile header, counts of notes, followed companies and visitors,
 * and three grids of shortcuts that open other screens or web pages. onCreateView binds every view
 * through initViews and then initFunctionViews, registers with EventBus and AccountManager, and
 * fetches counts without drawing them. onResume and setUserVisibleHint both call refreshPage,
 * which posts profile, count and member-status loading onto the profile container. New-visitor
 * badges depend on last-seen timestamps kept in CacheStore: queries send them, and opening a
 * visitor list overwrites them with the current time. Listener and EventBus registrations made in
 * onCreateView are undone in onDestroyView.
 */
package com.pelrofen.zdao.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.QueryMemberStatusData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TestConfigData;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.enterprise.company.entity.FollowJudgeEntity;
import com.pelrofen.zdao.enterprise.company.monitor.CompanyMonitorMainPageActivity;
import com.pelrofen.zdao.eventbus.AppUpdateEvent;
import com.pelrofen.zdao.eventbus.LoginStateChangeEvent;
import com.pelrofen.zdao.eventbus.MonitorMessageClearEvent;
import com.pelrofen.zdao.eventbus.NewFollowerEvent;
import com.pelrofen.zdao.eventbus.NewVisitorEvent;
import com.pelrofen.zdao.eventbus.ShopChooseEvent;
import com.pelrofen.zdao.eventbus.WebNotificationEvent;
import com.pelrofen.zdao.im.entity.RecentDynaticEntity;
import com.pelrofen.zdao.im.monitorreport.MonitorListActivity;
import com.pelrofen.zdao.im.monitorreport.MonitorManager;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.jsbridge.entity.WebNotificationData;
import com.pelrofen.zdao.me.activity.BrowseHistoryActivity;
import com.pelrofen.zdao.me.activity.CallHistoryActivity;
import com.pelrofen.zdao.me.activity.MyNoteActivity;
import com.pelrofen.zdao.me.activity.settings.SettingActivity;
import com.pelrofen.zdao.me.digital.MyDigitalActivity;
import com.pelrofen.zdao.persondetails.PersonDetailActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.relationship.visitor.VisitorActivity;
import com.pelrofen.zdao.relationship.visitor.VisitorType;
import com.pelrofen.zdao.search.SearchHistoryActivity;
import com.pelrofen.zdao.share.ShareInvite;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.CrashReportUtil;
import com.pelrofen.zdao.util.LogUploadUtil;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.view.RoundRectImageView;
import com.pelrofen.zdao.wallet.WalletOverviewActivity;
import com.pelrofen.zdao.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that also acts as the click listener for the header and count views; their ids are
 * dispatched in onClick, while shortcut grid items get their own listeners in
 * initShortcutListeners.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private View vipIcon;
    private ScrollView scrollContainer;
    private View profileLayout;
    private RoundRectImageView avatarImage;
    private TextView loginOrEditText;
    private View qrPanel;
    private TextView nameText;
    private ImageView authIcon;
    private View unauthIcon;
    private TextView zdaoIdText;
    private TextView noteCountText;
    private TextView followingCountText;
    private TextView companyVisitorCountText;
    private TextView newCompanyVisitorText;
    private TextView visitorCountText;
    private TextView newVisitorText;
    private View noteLayout;
    private View followingLayout;
    private View visitorLayout;
    private View profileContainer;
    private View developTeamView;
    private View developIncomeView;
    /**
     * Last member status taken from AccountManager's cache by loadMemberStatus; while it is null
     * or has status 0, openAuthentication picks the free-auth URL.
     */
    private QueryMemberStatusData memberStatus;
    /**
     * These counts are written by every successful queryRecentDynamic response, including the one
     * started from onCreateView with update false, so they can be newer than what the views show.
     */
    private int noteCount = 0;
    private int newCompanyVisitorCount = 0;
    private int newVisitorCount = 0;
    private int companyVisitorCount = 0;
    private int collectCount = 0;
    private int visitorTotalCount = 0;
    private View moreFunctionsLayout;
    private View memberItem;
    private View groupBuyItem;
    private View walletItem;
    private View inviteItem;
    /**
     * Set in initViews from the test config (attNewUserFlag equal to 1) before initFunctionViews
     * reads it to pick the fourth member-grid label.
     */
    private boolean isIviteGrayscale;
    private View searchHistoryItem;
    private View browseHistoryItem;
    private View callHistoryItem;
    private View monitorItem;
    private View myDetailItem;
    private View dataAssetsItem;
    private View feedbackItem;
    private View settingItem;
    /**
     * Stays null until initFunctionViews binds it, which is why updateMonitorDot checks for null
     * first.
     */
    private View monitorDot;
    /**
     * Added in onCreateView and removed in onDestroyView, so account updates reach this fragment
     * only while its view exists.
     */
    private AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @SuppressLint("SwitchIntDef")
        @Override
        public void onAccountUpdated(AccountInfo info, int reason) {
            // Reason 0 reloads the counts and reason 2 calls refreshActivityState; any other
            // reason is ignored.
            switch (reason) {
                case 0:
                    refreshCounts();
                    break;
                case 2:
                    refreshActivityState();
                    break;
            }
        }
    };

    /**
     * Clears the unread monitor count and posts the clear event before the request is sent, so the
     * badge is reset whatever the response is; the response then decides which screen to open.
     */
    private void openMonitor() {
        LogAgent.action("me_main", "my_monitor_click");
        MonitorManager.getInstance().setUnreadCount(0);
        EventBus.getDefault().post(new MonitorMessageClearEvent());
        ApiClient.getInstance().queryFollowJudge(new ApiCallback<FollowJudgeEntity>() {
            @Override
            public void onSuccess(BaseEntity<FollowJudgeEntity> result) {
                // A null result or null data opens nothing, so the click only logs and clears the
                // badge.
                if (result != null && result.getData() != null) {
                    FollowJudgeEntity data = result.getData();
                    // Both counts zero or below opens the plain monitor list with 0; any positive
                    // count opens the main page, e.g. monitorCount 0 and followCount 3 goes to
                    // CompanyMonitorMainPageActivity.
                    if (data.getMonitorCount() <= 0 && data.getFollowCount() <= 0) {
                        MonitorListActivity.start(getContext(), 0);
                    } else {
                        if (CommonUtil.isActivityValid(getActivity())) {
                            CompanyMonitorMainPageActivity.start(getActivity());
                        }
                    }
                }
            }
        });
    }

    private void refreshActivityState() {
        if (getActivity() == null) {
            return;
        }
    }

    /**
     * Reads three last-seen timestamps from CacheStore, where -1 means none is stored; in that
     * case the current time is stored and sent, so a first run counts only activity from now on.
     * With update false the response only refreshes the count fields and the tab badges, leaving
     * this screen's text views unchanged.
     */
    private void loadDynamicCounts(boolean update) {
        long lastFollowerTime = CacheStore.getLong("KEY_MESSAGE_FOLLOER_TIME", true);
        if (lastFollowerTime == -1) {
            lastFollowerTime = System.currentTimeMillis();
            CacheStore.putLong("KEY_MESSAGE_FOLLOER_TIME", lastFollowerTime, true);
        }
        long lastVisitorTime = CacheStore.getLong("KEY_MESSAGE_VISITOR_TIME", true);
        if (lastVisitorTime == -1) {
            lastVisitorTime = System.currentTimeMillis();
            CacheStore.putLong("KEY_MESSAGE_VISITOR_TIME", lastVisitorTime, true);
        }
        long lastCompanyVisitorTime = CacheStore.getLong("KEY_COMPANY_VISITOR_TIME", true);
        if (lastCompanyVisitorTime == -1) {
            lastCompanyVisitorTime = System.currentTimeMillis();
            CacheStore.putLong("KEY_COMPANY_VISITOR_TIME", lastCompanyVisitorTime, true);
        }
        // The three timestamps go to the server in the order follower, visitor, company visitor.
        ApiClient.getInstance().queryRecentDynamic(lastFollowerTime, lastVisitorTime, lastCompanyVisitorTime, new ApiCallback<RecentDynaticEntity>() {
            @Override
            public void onSuccess(BaseEntity<RecentDynaticEntity> result) {
                super.onSuccess(result);
                // Badges are hidden first so that each reappears only when its new count in this
                // response is above zero.
                if (update) {
                    newCompanyVisitorText.setVisibility(View.GONE);
                    newVisitorText.setVisibility(View.GONE);
                }
                // The result itself is dereferenced without a null check; only its data is
                // checked.
                RecentDynaticEntity data = result.getData();
                if (data != null) {
                    newCompanyVisitorCount = data.getNewCompanyVisitorCount();
                    companyVisitorCount = data.getCompanyVisitorCount();
                    newVisitorCount = data.getVisitorNewCount();
                    collectCount = data.getCollectTotalCount();
                    visitorTotalCount = data.getVisitorTotalCount();
                    noteCount = data.getNoteTotalCount();
                    if (update) {
                        noteCountText.setText("" + noteCount);
                        followingCountText.setText("" + collectCount);

                        companyVisitorCountText.setText("" + companyVisitorCount);
                        if (newCompanyVisitorCount > 0) {
                            newCompanyVisitorText.setVisibility(View.VISIBLE);
                            // New counts are capped for display, e.g. 1500 new company visitors
                            // shows "+999" while 12 shows "+12".
                            newCompanyVisitorText.setText("+" + (newCompanyVisitorCount > 999 ? 999 : newCompanyVisitorCount));
                        }

                        visitorCountText.setText("" + visitorTotalCount);
                        if (newVisitorCount > 0) {
                            newVisitorText.setVisibility(View.VISIBLE);
                            newVisitorText.setText("+" + (newVisitorCount > 999 ? 999 : newVisitorCount));
                        }
                        // Text shrinks to 14dp only when both conditions hold, e.g. total 1200
                        // with 15 new gives 14dp, but total 1200 with 5 new, or total 800 with 50
                        // new, gives 16dp.
                        if (visitorTotalCount > 999 && newVisitorCount > 9) {
                            visitorCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        } else {
                            visitorCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        }
                    }
                    // Runs whether or not update is set, so the home tab badges are refreshed even
                    // from the initial silent load when any new count is positive.
                    if ((newCompanyVisitorCount > 0 || newVisitorCount > 0)
                            && CommonUtil.isActivityValid(getActivity())
                            && getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).updateTabBadges();
                    }
                }
            }
        });
    }

    /**
     * Chooses the paid auth URL only when a member status is cached with a status other than 0; a
     * null status or status 0 opens the free-auth page.
     */
    private void openAuthentication() {
        boolean isFreeAuth = false;
        if (memberStatus == null || memberStatus.getStatus() == 0) {
            isFreeAuth = true;
        }
        if (!isFreeAuth) {
            WebViewActivity.start(getActivity(), HttpClient.ApiConfig.getAuthUrl());
        } else {
            WebViewActivity.start(getActivity(), HttpClient.ApiConfig.getFreeAuthUrl());
        }

    }

    /**
     * Has three states: logged in with a complete profile, logged in with an incomplete profile,
     * and logged out. Each state uses its own default avatar, and only the complete state shows
     * the QR panel and hides the login/edit icon text.
     */
    private void bindProfile(ProfileData profile) {
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setText(profile.getName());
        if (AccountManager.getInstance().isUserLoggedIn()
                && (AccountManager.getInstance().isProfileComplete())) {
            // In the complete state the auth icon shows the verified or the unverified drawable
            // depending on profile.isAuth, and the VIP tag follows profile.isVip.
            ImageLoader.loadImage(avatarImage.getContext(), profile.getAvatar(), R.drawable.img_default_avatar_50, avatarImage);
            authIcon.setVisibility(View.VISIBLE);
            if (profile.isAuth()) {
                authIcon.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_list_renzheng));
                unauthIcon.setVisibility(View.GONE);
            } else {
                authIcon.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_weirenzheng_list));
                unauthIcon.setVisibility(View.GONE);
            }
            vipIcon.setVisibility(profile.isVip() ? View.VISIBLE : View.GONE);
            qrPanel.setVisibility(View.VISIBLE);
            zdaoIdText.setText(CommonUtil.getString(R.string.view_my_main_page));
            loginOrEditText.setVisibility(View.GONE);
        } else if (AccountManager.getInstance().isUserLoggedIn()) {
            ImageLoader.loadImage(avatarImage.getContext(), profile.getAvatar(), R.drawable.img_default_avatar_imperfect, avatarImage);
            authIcon.setVisibility(View.VISIBLE);
            if (profile.isAuth()) {
                authIcon.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_list_renzheng));
            } else {
                authIcon.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_weirenzheng_list));
            }
            unauthIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(profile.isVip() ? View.VISIBLE : View.GONE);
            qrPanel.setVisibility(View.GONE);
            zdaoIdText.setText(CommonUtil.getString(R.string.click_to_complete_personal_information));
            loginOrEditText.setVisibility(View.VISIBLE);
            loginOrEditText.setText(CommonUtil.getString(R.string.icon_font_ic_headbar_edit));
        } else {
            ImageLoader.loadImage(avatarImage.getContext(), profile.getAvatar(), R.drawable.img_default_avatar_log_out, avatarImage);
            authIcon.setVisibility(View.GONE);
            unauthIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            qrPanel.setVisibility(View.GONE);
            zdaoIdText.setText(CommonUtil.getString(R.string.login_and_check_more_information));
            loginOrEditText.setVisibility(View.VISIBLE);
            loginOrEditText.setText(CommonUtil.getString(R.string.icon_font_ic_me_todo));
        }
    }

    /**
     * Must run after initFunctionViews has bound the grid items, which it does by being called at
     * the end of that method. Monitor and data assets require checkLogin, my detail uses
     * checkLoginWithDefault, and the history and wallet items open with only a null-activity
     * check.
     */
    private void initShortcutListeners() {
        searchHistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogAgent.action("me_main", "click_search_history");
                if (getActivity() != null) {
                    SearchHistoryActivity.Companion.start(getActivity());
                }
            }
        });
        browseHistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogAgent.action("me_main", "click_browse_history");
                if (getActivity() != null) {
                    BrowseHistoryActivity.Companion.start(getActivity());
                }
            }
        });
        callHistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogAgent.action("me_main", "click_call_history");
                if (getActivity() != null) {
                    CallHistoryActivity.Companion.start(getActivity());
                }
            }
        });
        monitorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged even when the login check fails and the monitor screen does
                // not open.
                if (getActivity() != null && AccountManager.getInstance().checkLogin(getActivity())) {
                    openMonitor();
                }
                LogAgent.action("me_main", "click_my_monitor");
            }
        });
        myDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到我的名片
                if (getActivity() != null && AccountManager.getInstance().checkLoginWithDefault(getActivity())) {
                    PersonDetailActivity.startWithType(getContext(), AccountManager.getInstance().getCpId(), 0);
                }
                LogAgent.action("me_main", "click_me_detail");
            }
        });
        walletItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    WalletOverviewActivity.start(getActivity());
                }
                LogAgent.action("me_main", "click_my_wallet");
            }
        });
        dataAssetsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && AccountManager.getInstance().checkLogin(getActivity())) {
                    MyDigitalActivity.start(getActivity());
                }
                LogAgent.action("me_main", "click_data_assets");
            }
        });
        // The member grid and the remaining more-functions items route to the private open*
        // handlers below.
        memberItem.setOnClickListener(this::openVip);
        groupBuyItem.setOnClickListener(this::openGroupBuy);
        inviteItem.setOnClickListener(this::openInvite);
        settingItem.setOnClickListener(this::openSettings);
        feedbackItem.setOnClickListener(this::openFeedback);
    }

    /**
     * The three grid sections reuse the same child ids (img_item1 to 4, constraint_item1 to 4), so
     * each lookup goes through its section root to reach a distinct view.
     */
    private void initFunctionViews(View view) {
        View recordLayout = view.findViewById(R.id.layout_records_and_subscribed);
        moreFunctionsLayout = view.findViewById(R.id.layout_more_functions);

        recordLayout.findViewById(R.id.img_item1).setBackgroundResource(R.drawable.ic_me_search);
        recordLayout.findViewById(R.id.img_item2).setBackgroundResource(R.drawable.ic_me_browse);
        recordLayout.findViewById(R.id.img_item3).setBackgroundResource(R.drawable.ic_me_call);
        recordLayout.findViewById(R.id.img_item4).setBackgroundResource(R.drawable.ic_me_subscribe);
        ((TextView) moreFunctionsLayout.findViewById(R.id.tv_title)).setText(CommonUtil.getString(R.string.me_more_functions));
        ((TextView) moreFunctionsLayout.findViewById(R.id.tv_item_title1)).setText("我的主页");
        ((TextView) moreFunctionsLayout.findViewById(R.id.tv_item_title2)).setText("数字资产");
        ((TextView) moreFunctionsLayout.findViewById(R.id.tv_item_title3)).setText("客服反馈");
        ((TextView) moreFunctionsLayout.findViewById(R.id.tv_item_title4)).setText("设置");
        // 更多功能
        moreFunctionsLayout.findViewById(R.id.img_item1).setBackgroundResource(R.drawable.home);
        moreFunctionsLayout.findViewById(R.id.img_item2).setBackgroundResource(R.drawable.number);
        moreFunctionsLayout.findViewById(R.id.img_item3).setBackgroundResource(R.drawable.ic_customer_service);
        moreFunctionsLayout.findViewById(R.id.img_item4).setBackgroundResource(R.drawable.icon_setting);
        // Item order matches the icons set above: item1 search, item2 browse, item3 call, item4
        // monitor/subscribe.
        searchHistoryItem = recordLayout.findViewById(R.id.constraint_item1);
        browseHistoryItem = recordLayout.findViewById(R.id.constraint_item2);
        callHistoryItem = recordLayout.findViewById(R.id.constraint_item3);
        monitorItem = recordLayout.findViewById(R.id.constraint_item4);
        myDetailItem = moreFunctionsLayout.findViewById(R.id.constraint_item1);
        dataAssetsItem = moreFunctionsLayout.findViewById(R.id.constraint_item2);
        feedbackItem = moreFunctionsLayout.findViewById(R.id.constraint_item3);
        settingItem = moreFunctionsLayout.findViewById(R.id.constraint_item4);
        // Binding monitorDot here is what lets updateMonitorDot and setMonitorDotVisible work.
        monitorDot = recordLayout.findViewById(R.id.view_monitor_dot);
        View memberLayout = view.findViewById(R.id.layout_member_and_spread);
        memberLayout.findViewById(R.id.img_item1).setBackgroundResource(R.drawable.huiyuan);
        memberLayout.findViewById(R.id.img_item2).setBackgroundResource(R.drawable.ic_enterprise_vip);
        memberLayout.findViewById(R.id.img_item3).setBackgroundResource(R.drawable.icon_my_wallet);
        memberLayout.findViewById(R.id.img_item4).setBackgroundResource(R.drawable.songhaoyou);
        ((TextView) memberLayout.findViewById(R.id.tv_title)).setText("会员和推广");
        ((TextView) memberLayout.findViewById(R.id.tv_item_title1)).setText("个人会员");
        ((TextView) memberLayout.findViewById(R.id.tv_item_title2)).setText("会员团购");
        TextView tvTitle3 = memberLayout.findViewById(R.id.tv_item_title3);
        tvTitle3.setText("我的钱包");
        tvTitle3.setTextColor(CommonUtil.getColor(R.color.color_212121));
        TextView tvTitle4 = memberLayout.findViewById(R.id.tv_item_title4);
        // The label depends on isIviteGrayscale, which initViews sets before calling this method.
        tvTitle4.setText(isIviteGrayscale ? R.string.give_vip_to_friend : R.string.invite_friend);
        tvTitle4.setTextColor(CommonUtil.getColor(R.color.color_212121));
        // 会员和推广
        memberLayout.findViewById(R.id.img_zhuan_qian).setVisibility(View.GONE);
        memberItem = memberLayout.findViewById(R.id.constraint_item1);
        groupBuyItem = memberLayout.findViewById(R.id.constraint_item2);
        walletItem = memberLayout.findViewById(R.id.constraint_item3);
        inviteItem = memberLayout.findViewById(R.id.constraint_item4);
        initShortcutListeners();
    }

    /**
     * Binds header views and routes their clicks to onClick before building the grids; the order
     * matters because isIviteGrayscale must be known before initFunctionViews runs.
     */
    private void initViews(View view) {
        scrollContainer = view.findViewById(R.id.sv_container);
        profileLayout = view.findViewById(R.id.layout_profile);
        avatarImage = view.findViewById(R.id.ic_avatar);
        nameText = view.findViewById(R.id.tv_name);
        loginOrEditText = view.findViewById(R.id.iftv_login_or_edit);
        authIcon = view.findViewById(R.id.im_tag_auth);
        vipIcon = view.findViewById(R.id.im_tag_vip);
        unauthIcon = view.findViewById(R.id.im_tag_unauth);
        zdaoIdText = view.findViewById(R.id.tv_zdao_id);
        qrPanel = view.findViewById(R.id.qr_pannel);
        noteCountText = view.findViewById(R.id.tv_num_note);
        followingCountText = view.findViewById(R.id.tv_num_following);
        companyVisitorCountText = view.findViewById(R.id.tv_num_company_visitor);
        newCompanyVisitorText = view.findViewById(R.id.tv_num_new_company_visitor);
        visitorCountText = view.findViewById(R.id.tv_num_my_visitor);
        newVisitorText = view.findViewById(R.id.tv_num_new_my_visitor);
        noteLayout = view.findViewById(R.id.layout_note);
        followingLayout = view.findViewById(R.id.layout_following);
        visitorLayout = view.findViewById(R.id.layout_visitor);
        profileContainer = view.findViewById(R.id.layout_profile_container);
        developTeamView = view.findViewById(R.id.me_develop_team);
        developIncomeView = view.findViewById(R.id.me_develop_income);
        // The develop team and income views are handled in onClick, where each opens its own web
        // page.
        developTeamView.setOnClickListener(this);
        developIncomeView.setOnClickListener(this);
        TextView inviteTv = view.findViewById(R.id.tv_invite);
        TestConfigData testConfigData = CommonUtil.getTestConfig();
        // A missing test config counts as the flag being off, so the plain invite label is used.
        isIviteGrayscale = testConfigData != null && testConfigData.getAttNewUserFlag() == 1;
        // tv_invite is optional in the layout, so its label is set only when it exists.
        if (inviteTv != null) {
            inviteTv.setText(isIviteGrayscale ? R.string.give_vip_to_friend : R.string.invite_friend);
        }
        // Each id registered here must have a matching case in onClick or the click does nothing.
        profileLayout.setOnClickListener(this);
        unauthIcon.setOnClickListener(this);
        zdaoIdText.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        visitorLayout.setOnClickListener(this);
        view.findViewById(R.id.layout_company_visitor).setOnClickListener(this);
        // Called during view creation, so getActivity() may already be needed here; the status bar
        // setup is repeated on each new view.
        StatusBarUtil.setStatusBar(getActivity(), true, true);
        // After initFunctionViews, which binds monitorDot.
        initFunctionViews(view);
        updateMonitorDot();
    }
    /**
     * Passes "me" as the source to the VIP URL builder, then logs the click.
     */
    private void openVip(View view) {
        WebViewActivity.start(getActivity(), HttpClient.ApiConfig.getVipUrl("me"));
        LogAgent.action("me_main", "click_become_vip");
    }
    /**
     * Returns without opening anything when the fragment has no context.
     */
    private void openGroupBuy(View view) {
        if (getContext() == null) {
            return;
        }
        CommonUtil.openUrl(getContext(), HttpClient.ApiConfig.getGroupBuyUrl());
    }
    /**
     * Shows the share dialog for the current activity; the label it sits under was chosen from
     * isIviteGrayscale.
     */
    private void openInvite(View view) {
        LogAgent.action("me_main", "click_invite_friend");
        ShareInvite.showShareDialog(getActivity());
    }
    /**
     * Opens SettingActivity directly with an explicit intent, after showing a short toast, and
     * logs the click afterwards.
     */
    private void openSettings(View view) {
        CrashReportUtil.showSimpleToast("settings");
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
        LogAgent.action("me_main", "click_setting");
    }

    /**
     * Feedback opens the log page only when a context is available, but the click is logged in
     * either case.
     */
    private void openFeedback(View view) {
        LogAgent.action("me_main", "click_feedback");
        Context context = getContext();
        if (context != null) {
            LogUploadUtil.INSTANCE.openLogPage(context);
        }
    }

    /**
     * Storing the current time first makes the next loadDynamicCounts count new company visitors
     * only from this moment; the list opens with the company id and the COMPANY visitor type.
     */
    private void openCompanyVisitor() {
        CacheStore.putLong("KEY_COMPANY_VISITOR_TIME", System.currentTimeMillis(), true);
        String cpid = AccountManager.getInstance().getCompanyId();
        startActivity(new Intent(getContext(), VisitorActivity.class).putExtra("EXTRA_HOST_ID", cpid).putExtra("EXTRA_VISITOR_TYPE", VisitorType.COMPANY.getValue()));
    }

    /**
     * A null profile from the refresh is ignored, so the header keeps its previous state.
     */
    private void loadProfile() {
        AccountManager.getInstance().refreshProfile(new DataCallback<ProfileData>() {
            @Override
            public void onResult(ProfileData result) {
                if (result != null) {
                    bindProfile(result);
                }
            }
        });
    }

    /**
     * Posting to profileContainer delays the three loads until the current main-thread work is
     * done, so they run after the view has been attached and laid out.
     */
    private void refreshPage() {
        LogAgent.pageView("me_main");
        refreshActivityState();
        profileContainer.post(new Runnable() {
            @Override
            public void run() {
                loadProfile();
                refreshCounts();
                loadMemberStatus();
            }
        });
    }

    /**
     * Uses the cached status when present; if none is cached it only asks AccountManager to
     * refresh, and memberStatus keeps its old value until a later call finds the cached result.
     */
    private void loadMemberStatus() {
        if (getActivity() == null) {
            return;
        }
        QueryMemberStatusData data = AccountManager.getInstance().getMemberStatus();
        if (data == null) {
            AccountManager.getInstance().refreshMemberStatus();
        } else {
            memberStatus = data;
        }
    }

    /**
     * Counts are fetched and drawn only when the fragment is attached and a profile is already
     * cached; otherwise the views keep their current values.
     */
    private void refreshCounts() {
        if (getActivity() == null) {
            return;
        }
        ProfileData profile = AccountManager.getInstance().getProfile();
        if (profile == null) {
            return;
        }
        loadDynamicCounts(true);
    }

    /**
     * Reads the unread count from MonitorManager, which openMonitor sets to 0, so a count of 0
     * hides the dot and any positive count shows it.
     */
    public void updateMonitorDot() {
        if (monitorDot == null) {
            return;
        }
        long count = MonitorManager.getInstance().getUnreadCount();
        if (count > 0) {
            monitorDot.setVisibility(View.VISIBLE);
        } else {
            monitorDot.setVisibility(View.GONE);
        }
    }

    /**
     * Expects initFunctionViews to have bound monitorDot; unlike updateMonitorDot it has no null
     * check.
     */
    public void setMonitorDotVisible(boolean visible) {
        monitorDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ids arrive from the views registered in initViews; the profile layout and the id text
        // share one branch.
        int id = v.getId();
        switch (id) {
            case R.id.layout_profile:
            case R.id.tv_zdao_id:
                if (getActivity() != null && AccountManager.getInstance().checkLoginWithDefault(getActivity())) {
                    PersonDetailActivity.startWithType(getContext(), AccountManager.getInstance().getCpId(), 0);
                }
                // The click is logged with user_type 3 for a complete profile, 2 for logged in but
                // incomplete, and 1 for logged out, matching the three states of bindProfile.
                if ((AccountManager.getInstance().isUserLoggedIn()
                        && (AccountManager.getInstance().isProfileComplete()))) {
                    LogAgent.action("me_main", "click_my_photo", LogAgent.json().add("user_type", 3).get());
                } else if (AccountManager.getInstance().isUserLoggedIn()) {
                    LogAgent.action("me_main", "click_my_photo", LogAgent.json().add("user_type", 2).get());
                } else {
                    LogAgent.action("me_main", "click_my_photo", LogAgent.json().add("user_type", 1).get());
                }
                break;
            case R.id.im_tag_auth:
            case R.id.im_tag_unauth:
                openAuthentication();
                LogAgent.action("me_main", "click_authentication");
                break;
            // Notes and following both need checkLogin, but the click is logged whether or not the
            // login check passes.
            case R.id.layout_note:
                if (getActivity() != null && AccountManager.getInstance().checkLogin(getActivity())) {
                    MyNoteActivity.start(getActivity());
                }
                LogAgent.action("me_main", "click_notes");
                break;
            case R.id.layout_following:
                if (getActivity() != null && AccountManager.getInstance().checkLogin(getActivity())) {
                    FollowCompanyActivity.Companion.start(getActivity());
                }
                LogAgent.action("me_main", "click_favorites");
                break;
            // Hides the new-visitor badge at once, opens the person visitor list, then stores the
            // current time so the next count query treats earlier visits as seen.
            case R.id.layout_visitor:
                newVisitorText.setVisibility(View.GONE);
                String cpid = AccountManager.getInstance().getCompanyId();
                startActivity(new Intent(getContext(), VisitorActivity.class).putExtra("EXTRA_HOST_ID", cpid).putExtra("EXTRA_VISITOR_TYPE", VisitorType.PERSON.getValue()));
                CacheStore.putLong("KEY_MESSAGE_VISITOR_TIME", System.currentTimeMillis(), true);
                LogAgent.action("me_main", "click_my_visitor");
                break;
            // The company badge is hidden before requireCompanyProfile runs, so it stays hidden
            // even if openCompanyVisitor is never called back.
            case R.id.layout_company_visitor:
                LogAgent.action("me_main", "click_company_visitor");
                newCompanyVisitorText.setVisibility(View.GONE);
                AccountManager.getInstance().requireCompanyProfile(getContext(), () -> {
                    openCompanyVisitor();
                });
                break;
            case R.id.layout_auth:
                WebViewActivity.start(getContext(), HttpClient.ApiConfig.getAuthCenterUrl());
                break;
            case R.id.me_develop_team:
                WebViewActivity.start(getActivity(), HttpClient.ApiConfig.getDevelopTeamUrl());
                break;
            case R.id.me_develop_income:
                WebViewActivity.start(getActivity(), HttpClient.ApiConfig.getDevelopIncomeUrl());
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initViews(view);
        // EventBus registration here pairs with unregister in onDestroyView, so the subscribers
        // below fire only while the view exists.
        EventBus.getDefault().register(this);
        AccountManager.getInstance().addListener(accountListener);
        // The account refresh may call accountListener back, which is already registered on the
        // line above.
        AccountManager.getInstance().refreshAccount();
        // A silent load: counts are stored for later use and the home tab badges may update, but
        // the count views are drawn later by refreshCounts.
        loadDynamicCounts(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        AccountManager.getInstance().removeListener(accountListener);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasAppUpdateEvent(AppUpdateEvent event) {
        refreshActivityState();
    }

    /**
     * Scrolls back to the top on any login change; when the user is now logged out, all four
     * counts are reset to "0" and both new-count badges are hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChangeEvent(LoginStateChangeEvent event) {
        scrollContainer.scrollTo(0, 0);
        // Returns if any count view is unbound, so the reset never touches a null view.
        if (noteCountText == null
                || companyVisitorCountText == null
                || followingCountText == null
                || visitorCountText == null
                || newCompanyVisitorText == null
                || newVisitorText == null) {
            return;
        }
        if (!AccountManager.getInstance().isUserLoggedIn()) {
            noteCountText.setText("0");
            followingCountText.setText("0");
            companyVisitorCountText.setText("0");
            visitorCountText.setText("0");
            newCompanyVisitorText.setVisibility(View.GONE);
            newVisitorText.setVisibility(View.GONE);
        }
    }

    /**
     * New followers and new visitors each trigger a full count reload that also updates the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFollowerEvent(NewFollowerEvent event) {
        loadDynamicCounts(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVisitorEvent(NewVisitorEvent event) {
        loadDynamicCounts(true);
    }

    /**
     * Refreshes only when the fragment is marked visible to the user, so a resumed but hidden page
     * in a pager does not load. When logged in it also asks AccountManager for a fresh profile and
     * member status.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isVisibleToUser = getUserVisibleHint();
        if (isVisibleToUser) {
            refreshPage();
            if (AccountManager.getInstance().isUserLoggedIn()) {
                AccountManager.getInstance().refreshProfile();
                AccountManager.getInstance().refreshMemberStatus();
            }
        }
    }

    /**
     * Refreshes the profile and member status only when the fragment is attached, the user is
     * logged in, and the notification reports a profile change or a claim status change; anything
     * else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNotificationEvent(WebNotificationEvent event) {
        if (getActivity() == null) {
            return;
        }
        if (!AccountManager.getInstance().isUserLoggedIn()) {
            return;
        }
        WebNotificationData webNotification = event.getNotificationData();
        if (webNotification == null) {
            return;
        }
        if (webNotification.isModifyProfile() || webNotification.isClaimStatusChange()) {
            AccountManager.getInstance().refreshProfile();
            AccountManager.getInstance().refreshMemberStatus();
        }
    }

    /**
     * Together with onResume this refreshes the page whichever comes last: becoming visible while
     * already resumed, or resuming while already visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refreshPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseShopSuccess(ShopChooseEvent event) {
    }
}

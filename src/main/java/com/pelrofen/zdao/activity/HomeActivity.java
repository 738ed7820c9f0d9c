/*
 * Hosts the app's five-tab main screen, a ViewPager of lazily created fragments driven by a
 * TabLayout whose tabs use custom views, and overlays the VIP, renewal and new-visitor tips on top
 * of it. Launch intents built by launch() carry a tab position, an optional forwarded intent and
 * an optional bundle with a URL, which handleIntent reads. EventBus events from account,
 * messaging, monitor and update code arrive on the main thread and end in refreshUserState,
 * updateTabBadges or updateTopRightBadge. The field currentPosition is shared with
 * TabClickListener and TabSwitchCallback: a tap stores the target index there before the login
 * check, and the callback then selects that tab and page. Timed tips are hidden through handler
 * runnables that onDestroy removes.
 */
package com.pelrofen.zdao.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.activity.splash.SplashActivity;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.TestConfigData;
import com.pelrofen.zdao.appupdate.activity.UpdateAppActivity;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.discover.DiscoverFragment;
import com.pelrofen.zdao.eventbus.AppUpdateEvent;
import com.pelrofen.zdao.eventbus.CameraPermissionEvent;
import com.pelrofen.zdao.eventbus.CircleCommentEvent;
import com.pelrofen.zdao.eventbus.CircleEvent;
import com.pelrofen.zdao.eventbus.HotfixEvent;
import com.pelrofen.zdao.eventbus.InstallAppUpdateEvent;
import com.pelrofen.zdao.eventbus.LoginStateChangeEvent;
import com.pelrofen.zdao.eventbus.MonitorMessageClearEvent;
import com.pelrofen.zdao.eventbus.MonitorMessageReceivedEvent;
import com.pelrofen.zdao.eventbus.NewFollowerEvent;
import com.pelrofen.zdao.eventbus.NewVisitorEvent;
import com.pelrofen.zdao.eventbus.WebNotificationEvent;
import com.pelrofen.zdao.home.contactbook.ContactBookFragment;
import com.pelrofen.zdao.home.main.fragment.HomeMainFragment;
import com.pelrofen.zdao.home.main.exposure.FeedExposureHelper;
import com.pelrofen.zdao.im.ImConnector;
import com.pelrofen.zdao.im.monitorreport.MonitorManager;
import com.pelrofen.zdao.im.msglist.MessageListFragment;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.jsbridge.entity.WebNotificationData;
import com.pelrofen.zdao.me.MeFragment;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.socket.channel.ChannelService;
import com.pelrofen.zdao.util.AsyncRunner;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.CrashReportUtil;
import com.pelrofen.zdao.util.DelayedTaskRunner;
import com.pelrofen.zdao.util.DialogUtil;
import com.pelrofen.zdao.util.PermissionUtils;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.util.UserSyncUtils;
import com.pelrofen.zdao.view.NoScrollViewPager;
import com.pelrofen.zdao.view.RoundImageView;
import com.pelrofen.zdao.view.dialog.HotfixDialog;
import com.pelrofen.zdao.webview.WebUrlChecker;
import com.pelrofen.zdao.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import lib.permission.core.request.PermissionCallback;
import lib.permission.core.request.PermissionRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseAppCompatActivity {
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN, written by dispatchTouchEvent and
     * read through getTouchX and getTouchY; being static, they hold the last press from any
     * instance.
     */
    private static float touchDownX;
    private static float touchDownY;
    /**
     * Set through setPendingUrl and opened once by the next onResume, which then sets it back to
     * null.
     */
    private static String pendingUrl;


    private HomeMainFragment.TouchEventListener touchListener;

    /**
     * Running count of circle comment events since the last clear event; passed to
     * updateTopRightBadge as the number shown on the message tab.
     */
    private int commentCount;
    /**
     * Latest count from a CircleEvent; only whether it is above zero matters, since it decides
     * whether the message tab shows a dot when commentCount is 0.
     */
    private int circleCount;

    /**
     * Becomes true when the user closes the renewal tip, after which showRenewTip still updates
     * the text but no longer makes the layout visible, for the rest of this instance.
     */
    private Boolean renewDismissed = false;
    /**
     * Runs the delayed auto-hide runnables for the VIP and visitor tips; onDestroy removes both so
     * neither fires after the activity is gone.
     */
    private Handler handler = new Handler();
    /**
     * Posted with a 5000 ms delay by showVipTip; the null check covers a run before initViews has
     * assigned vipLayout.
     */
    private Runnable hideVipRunnable = new Runnable() {
        @Override
        public void run() {
            if (vipLayout != null) {
                vipLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Posted with an 8000 ms delay by showVisitorTip to hide the visitor tip again.
     */
    private Runnable hideVisitorRunnable = new Runnable() {
        @Override
        public void run() {
            if (newVisitorLayout != null) {
                newVisitorLayout.setVisibility(View.GONE);
            }
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Intent jumpIntent = null;
    /**
     * Tab index requested by the launching intent, with 0 when the intent has no EXTRA_POSITION;
     * onNewIntent and initViews show this page.
     */
    private int startPosition = 0;
    /**
     * Package-private because TabClickListener writes the tapped index here and TabSwitchCallback
     * reads it; onPageSelected and onLoginStateChangeEvent also update it.
     */
    int currentPosition = 0;

    /**
     * Makes UserSyncUtils.sync run at most once per activity instance, on the first onResume at
     * which the user is logged in.
     */
    private boolean userSynced;

    private RelativeLayout newVisitorLayout;
    private RelativeLayout visitorAvatarLayout;
    private TextView visitorContent;
    private TextView visitorCheckButton;
    private TextView popupTitle;
    private LinearLayout vipLayout;

    private RelativeLayout renewLayout;
    private Button renewButton;
    private ImageView dialogClose;
    private TextView renewText;

    NoScrollViewPager viewPager;

    TabLayout tabLayout;

    /**
     * One listener shared by all tab views; it finds which tab was tapped from the Integer tag
     * that initViews sets on each tab view.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * Indexed by tab position 0 to 4, in step with tabIcons, tabSelectedIcons and the cases in
     * HomePagerAdapter.getItem; getCount returns this array's length, so all of them must keep the
     * same size.
     */
    private final int[] tabTitles = {R.string.home, R.string.renmai, R.string.message, R.string.relationship, R.string.me};

    private final int[] tabIcons = {R.drawable.ic_tabbar_search_nm, R.drawable.ic_tabbar_renmai_nm, R.drawable.ic_tabbar_msg_nm,
            R.drawable.ic_tabbar_discover_nm, R.drawable.ic_tabbar_me_nm};

    private final int[] tabSelectedIcons = {R.drawable.ic_tabbar_search_sel, R.drawable.ic_tabbar_renmai_sel, R.drawable.ic_tabbar_msg_sel,
            R.drawable.ic_tabbar_discover_sel, R.drawable.ic_tabbar_me_sel};

    /**
     * Refreshes the badges on every account update; for event code 2 it also asks AccountManager
     * to check the account status against this activity.
     */
    private AccountManager.AccountListener accountListener =  new AccountManager.AccountListener() {
        @Override
        public void onAccountUpdated(AccountInfo accountInfo, int event) {
            HomeActivity.this.refreshUserState();
            if (event == 2) {
                AccountManager.getInstance().checkAccountStatus(HomeActivity.this);
            }
        }
    };

    HomePagerAdapter pagerAdapter;

    @Override
    @TargetApi(23)
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with request code 11 are kept from the home fragment; other results go to it
        // only once the adapter has created it.
        if (requestCode != 11 && pagerAdapter != null && pagerAdapter.homeFragment != null) {
            pagerAdapter.homeFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {
        // Flags the exit as caused by the back key before the default back handling closes the
        // activity.
        setExitByBack(true);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registering here delivers any sticky HotfixEvent posted earlier, so onNewHotFixEvent can
        // run as soon as the activity is created.
        EventBus.getDefault().register(this);
        AccountManager.getInstance().addListener(this.accountListener);

        AccountManager.getInstance().refreshPrivilege();
        AccountManager.getInstance().refreshUserAllData();

        ImConnector.init(this);

        if (AccountManager.getInstance().isUserLoggedIn()) {
            // The startup dialog is shown only to a logged-in user.
            DialogUtil.showStartupDialog(this);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        AccountManager.getInstance().removeListener(this.accountListener);
        // Clears every sticky event on the default bus, not only the ones this activity handles,
        // so later subscribers no longer receive them.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        viewPager.removeOnPageChangeListener(pageChangeListener);
        handler.removeCallbacks(hideVipRunnable);
        handler.removeCallbacks(hideVisitorRunnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Goes back to startPosition, the index last stored by handleIntent, and gives that tab
        // the selected style.
        viewPager.setCurrentItem(startPosition);
        updateTabStyle(tabLayout.getTabAt(startPosition), startPosition, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelService.start(this);
        refreshUserState();
        fetchTestConfig();
        // Syncs the user only once per instance, and only after login, so a user who logs in later
        // is synced on the next resume.
        if (AccountManager.getInstance().isUserLoggedIn() && !userSynced) {
            userSynced = true;
            UserSyncUtils.sync();
        }

        if(pendingUrl != null) {
            // URLs that contain "chat" first move the pager to the message tab at index 2, so that
            // tab is underneath the page being opened.
            if(pendingUrl.contains("chat")) {
                viewPager.setCurrentItem(2);
            }

            CommonUtil.openUrl(this, pendingUrl);
            pendingUrl = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checks the login state with the "main_tab" source every time the activity becomes
        // visible.
        AccountManager.getInstance().checkLogin(this, "main_tab");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the pending auto-hide and hides the VIP tip so it is not still showing when the
        // user comes back.
        hideVipTip();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void initViews() {
        initBaseViews();

        popupTitle = findViewById(R.id.title_popup);

        vipLayout = findViewById(R.id.layout_get_vip);
        vipLayout.setOnClickListener(view -> {
            onGetVipClick(view);
        });

        renewText = findViewById(R.id.tv_renew);

        renewLayout = findViewById(R.id.rl_renew);
        renewButton = findViewById(R.id.btn_renew);
        renewButton.setOnClickListener(view -> {
            onRenewClick(view);
        });
        dialogClose = findViewById(R.id.dialog_close);
        dialogClose.setOnClickListener(view -> {
            onRenewCloseClick(view);
        });

        newVisitorLayout = findViewById(R.id.newVisitorLayout);
        visitorAvatarLayout = findViewById(R.id.visitorAvatarLayout);
        visitorContent = findViewById(R.id.tvContent);
        visitorCheckButton = findViewById(R.id.btnCheck);

        viewPager = findViewById(R.id.viewpager);
        // Tab switching is done by setCurrentItem calls from the tab handlers and onPageSelected.
        viewPager.setNoScroll(true);
        tabLayout = findViewById(R.id.tabs);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 with 5 pages keeps every tab's fragment alive once created, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(5);

        // Builds one custom tab per page; the custom view's parent is the tab's own view, which
        // gets the position tag and the shared click listener that TabClickListener depends on.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(pagerAdapter.getTabView(i));
            if (tab.getCustomView() != null) {
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(i);
                tabView.setOnClickListener(tabClickListener);
            }
            tabLayout.addTab(tab);
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Gives the selected tab its selected icon and blue title and resets every other
                // tab, so exactly one tab looks selected after each page change.
                updateTabStyle(tabLayout.getTabAt(position), position, true);
                int tabCount = tabLayout.getTabCount();
                for (int j = 0; j < tabCount; j++) {
                    if (j != position) {
                        updateTabStyle(tabLayout.getTabAt(j), j, false);
                    }
                }
                // A page view is logged only when the message page at index 2 is selected.
                if (position == 2) {
                    LogAgent.pageView("message");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Shows the tab taken from the launch intent; the listener added just above also restyles
        // the tabs whenever the page actually changes.
        viewPager.setCurrentItem(startPosition);
        updateTabStyle(tabLayout.getTabAt(startPosition), startPosition, true);

        StatusBarUtil.setStatusBar(this, true, true);
    }

    /**
     * Swaps the icon and title colour of one tab by its position; position indexes the icon
     * arrays, so it must be 0 to 4, and a tab without a custom view is skipped.
     */
    private void updateTabStyle(TabLayout.Tab tab, int position, boolean isSelected) {
        if (tab != null && tab.getCustomView() != null) {
            View tabView = (View) tab.getCustomView().getParent();
            ImageView imageView = tabView.findViewById(R.id.tv_menu_icon);
            TextView textView = tabView.findViewById(R.id.tv_title);

            imageView.setImageDrawable(CommonUtil.getDrawable(isSelected ? tabSelectedIcons[position] : tabIcons[position]));
            textView.setTextColor(getResources().getColor(isSelected ? R.color.color_0077FF : R.color.color_212121));
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        if (intent == null) {
            return;
        }

        // Before initialisation has completed (init state 0) the splash screen is started and the
        // rest of the intent is ignored, including the tab position.
        if (CacheStore.getInitState() == 0) {
            SplashActivity.start(this);
            return;
        }

        // A forwarded intent is started only when its explicit component is in this app's package;
        // the URI grant flags are removed first, so it is started without read, write, persistable
        // or prefix URI permission grants.
        jumpIntent = intent.getParcelableExtra("EXTRA_JUMP_INTENT");
        if (jumpIntent != null && jumpIntent.getComponent() != null
                && getPackageName().equals(jumpIntent.getComponent().getPackageName())) {
            jumpIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            // A failure to start the forwarded intent is printed and does not stop the tab
            // position and bundle from being read.
            try {
                startActivity(jumpIntent);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        startPosition = intent.getIntExtra("EXTRA_POSITION", 0);
        currentPosition = startPosition;
        Bundle bundle = intent.getBundleExtra("EXTRA_BUNDLE");

        if (bundle != null) {
            String url = bundle.getString("EXTRA_JUMP_URL", null);
            // The bundled URL is opened only when WebUrlChecker accepts it; a missing URL reaches
            // the checker as null.
            if (WebUrlChecker.isValidUrl(url)) {
                CommonUtil.openUrl(this, url);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraUseEvent(CameraPermissionEvent event) {
        // Opens the QR scanner only when the camera permission is granted with nothing denied; if
        // the camera then reports unavailable a dialog is shown instead, and on denial nothing
        // happens.
        PermissionRequester.with(this).request(new String[]{"android.permission.CAMERA"},
                new PermissionCallback() {
                    @Override
                    public void onResult(ArrayList<String> granted, ArrayList<String> denied) {
                        if (denied.size() <= 0) {
                            if (CommonUtil.isCameraAvailable()) {
                                CaptureActivity.start(HomeActivity.this);
                            } else {
                                DialogUtil.showCameraDisabledDialog(HomeActivity.this);
                            }
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFollowerEvent(NewFollowerEvent event) {
        updateTabBadges();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVisitorEvent(NewVisitorEvent event) {
        updateTabBadges();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallAppUpdateEvent(InstallAppUpdateEvent event) {
        // The update screen is started only while the app is in the foreground; an event arriving
        // in the background is dropped.
        if (!ZDaoApplicationLike.getInstance().isInBackground()) {
            UpdateAppActivity.start(this, true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChangeEvent(LoginStateChangeEvent event) {
        // Logging out sends the pager back to the first tab; otherwise it stays on the last tapped
        // or selected tab.
        if (event.isLoggedOut()) {
            currentPosition = 0;
        }
        viewPager.setCurrentItem(currentPosition);
        refreshUserState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonitorMsgClear(MonitorMessageClearEvent event) {
        pagerAdapter.meFragment.setMonitorDotVisible(false);
        updateTabBadges();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonitorMsgReceived(MonitorMessageReceivedEvent event) {
        // Sets the unread count to 1 rather than adding to it, which is enough for updateTabBadges
        // to show the me-tab badge.
        MonitorManager.getInstance().setUnreadCount(1);
        updateTabBadges();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasAppUpdateEvent(AppUpdateEvent event) {
        refreshUserState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyCircleEvent(CircleEvent event) {
        circleCount = event.count;
        updateCircleBadge(commentCount, circleCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyCircleCommentEvent(CircleCommentEvent event) {
        // Each comment event adds one to the count and a clear event sets it to zero; for example
        // three events and then a clear show "1", "2", "3" and then no number.
        if (event.clear) {
            commentCount = 0;
        } else {
            commentCount++;
        }
        updateCircleBadge(commentCount, circleCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNotificationEvent(WebNotificationEvent event) {
        // Notifications are ignored while logged out; a password-set notification refreshes the
        // account data.
        if (!AccountManager.getInstance().isUserLoggedIn()) {
            return;
        }
        WebNotificationData notificationData = event.getData();
        if (notificationData == null) {
            return;
        }
        if (notificationData.isSetPswd()) {
            AccountManager.getInstance().refreshAccount();
        }
    }

    private void updateCircleBadge(int commentCount, int circleCount) {
        // The comment count wins over the circle dot: comments 0 and circle 2 show a dot on the
        // message tab, while comments 4 and circle 2 show "4".
        updateTopRightBadge(commentCount, circleCount > 0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewHotFixEvent(final HotfixEvent event) {
        HotfixDialog.show(this);
    }

    /**
     * Creates each fragment on first request and caches it in a field, so the activity can reach
     * homeFragment, messageFragment and meFragment directly; these fields stay null until the
     * pager asks for that position.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {
        private ContactBookFragment contactFragment;
        private DiscoverFragment discoverFragment;
        HomeMainFragment homeFragment;
        private MeFragment meFragment;
        MessageListFragment messageFragment;

        HomePagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions 0 to 4 map to home, contacts, message, discover and me; any other position
            // returns null.
            if (position == 0) {
                if (homeFragment == null) {
                    homeFragment = new HomeMainFragment();
                }
                fragment = homeFragment;
            } else if (position == 2) {
                if (messageFragment == null) {
                    messageFragment = new MessageListFragment();
                }
                fragment = messageFragment;
            } else if (position == 3) {
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                }
                fragment = discoverFragment;
            } else if (position == 4) {
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
                fragment = meFragment;
            } else if (position == 1) {
                if (contactFragment == null) {
                    contactFragment = ContactBookFragment.Companion.newInstance();
                }
                fragment = contactFragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the custom tab views built by getTabView, so the pager supplies
            // none.
            return null;
        }

        public View getTabView(int position) {
            // Inflates the tab layout with no parent; the TabLayout attaches it when the tab is
            // given this custom view.
            View tabView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.item_tab, null);
            ImageView icon = tabView.findViewById(R.id.tv_menu_icon);
            TextView title = tabView.findViewById(R.id.tv_title);
            View topRightIcon = tabView.findViewById(R.id.icon_top_right);

            icon.setImageDrawable(CommonUtil.getDrawable(tabIcons[position]));
            title.setText(tabTitles[position]);
            // The home tab never shows the top-right badge view; on the other tabs its visibility
            // is left as the layout sets it until a badge update changes it.
            if (position == 0) {
                topRightIcon.setVisibility(View.GONE);
            }
            return tabView;
        }
    }

    public static void start(Context context) {
        launch(context, 0, null, null);
    }

    public static void startAtTab(Context context, int position) {
        launch(context, position, null, null);
    }

    public static void startWithBundle(Context context, int position, Bundle bundle) {
        launch(context, position, null, bundle);
    }

    /**
     * Opens the home tab and sends the URL in the bundle, where handleIntent opens it once
     * WebUrlChecker accepts it.
     */
    public static void startWithUrl(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_JUMP_URL", url);
        startWithBundle(context, 0, bundle);
    }

    public static void launch(Context context, int position, Intent jumpIntent, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK allows a non-activity context to start this screen; CLEAR_TOP removes
        // activities stacked above an existing HomeActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_POSITION", position);
        intent.putExtra("EXTRA_JUMP_INTENT", jumpIntent);
        intent.putExtra("EXTRA_BUNDLE", bundle);
        context.startActivity(intent);
    }

    /**
     * Controls the number and dot on the message tab at index 2: a positive count shows the number
     * capped as "99+" (for example 150 gives "99+" and 7 gives "7"), a zero count shows the dot
     * only when showDot is true, and otherwise both are hidden.
     */
    public void updateTopRightBadge(final int monitorCount, final boolean showDot) {
        TabLayout.Tab tab = tabLayout.getTabAt(2);
        if (tab != null && tab.getCustomView() != null) {
            View tabView = (View) tab.getCustomView().getParent();
            View topRightIcon = tabView.findViewById(R.id.icon_top_right);
            TextView topRightNum = tabView.findViewById(R.id.icon_top_right_num);
            if (monitorCount > 0) {
                topRightNum.setText(monitorCount > 99 ? "99+" : String.valueOf(monitorCount));
                topRightNum.setTextSize(10);
                topRightNum.setVisibility(View.VISIBLE);
                topRightIcon.setVisibility(View.GONE);
            } else if (showDot) {
                topRightNum.setVisibility(View.GONE);
                topRightIcon.setVisibility(View.VISIBLE);
            } else {
                topRightNum.setVisibility(View.GONE);
                topRightIcon.setVisibility(View.GONE);
            }
        }
    }

    public static float getTouchX() {
        return touchDownX;
    }

    public static float getTouchY() {
        return touchDownY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The registered home-fragment listener sees every touch before normal dispatch, whatever
        // view the touch lands on.
        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getRawX();
            touchDownY = event.getRawY();
        }
        // An exception thrown while the views handle the event is sent to the crash reporter, and
        // the event is reported as not consumed instead of crashing the activity.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            CrashReportUtil.reportException(e);
            return false;
        }
    }

    public void showVipTip(String content) {
        LogAgent.trace("search_main", "首页_1元开通会员");
        LogAgent.trace("search_main", "get_vip_show", LogAgent.json().get());
        vipLayout.setVisibility(View.VISIBLE);
        popupTitle.setText(content);
        // The tip hides itself after 5 seconds unless hideVipTip or onStop removes the callback
        // first.
        handler.postDelayed(hideVipRunnable, 5000);
    }

    public void showRenewTip(String content) {
        if (!renewDismissed) {
            LogAgent.trace("search_main", "首页_展示过期弹窗");
            renewLayout.setVisibility(View.VISIBLE);
        }
        // The text is updated even when the layout stays hidden because the user has closed it
        // before.
        renewText.setText(Html.fromHtml(CommonUtil.wrapHtmlColor(content, R.color.color_EDCBBO)));
    }

    public void hideVipTip() {
        handler.removeCallbacks(hideVipRunnable);
        vipLayout.setVisibility(View.GONE);
    }

    public void hideRenewTip() {
        renewLayout.setVisibility(View.GONE);
    }

    public void showVisitorTip(List<String> avatars, String title, final String panda_url) {
        // Nothing is shown for an empty avatar list, or unless the fragment manager's first
        // fragment is a resumed HomeMainFragment.
        if (CommonUtil.isEmptyList(avatars)) {
            return;
        }
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!CommonUtil.isEmptyList(fragmentList) && fragmentList.size() > 0) {
            Fragment fragment = fragmentList.get(0);
            if (fragment instanceof HomeMainFragment && fragment.isResumed()) {
                FeedExposureHelper.FeedExposureTracker.update(null);
                // Avatar i goes into child i of the avatar container; an avatar without a matching
                // LinearLayout child is skipped, because getChildAt returns null for an index past
                // the last child.
                for (int i = 0; i < avatars.size(); i++) {
                    String avatar = avatars.get(i);
                    if (visitorAvatarLayout.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout layout = (LinearLayout) visitorAvatarLayout.getChildAt(i);
                        if (layout.getChildAt(0) instanceof RoundImageView) {
                            ImageLoader.loadImage(this, avatar, R.drawable.default_avatar, (RoundImageView) layout.getChildAt(0));
                        }
                        layout.setVisibility(View.VISIBLE);
                    }
                }
                visitorContent.setText(Html.fromHtml(CommonUtil.wrapHtmlColor(title, R.color.color_FFFFFF)));
                visitorCheckButton.setOnClickListener(view -> openUrl(panda_url, view));
                newVisitorLayout.setVisibility(View.VISIBLE);
                // The tip hides itself after 8 seconds unless hideVisitorTip removes the callback
                // first.
                handler.postDelayed(hideVisitorRunnable, 8000);
            }
        }
    }

    public void hideVisitorTip() {
        handler.removeCallbacks(hideVisitorRunnable);
        newVisitorLayout.setVisibility(View.GONE);
    }

    private void onGetVipClick(View v){
        LogAgent.action("search_main", "首页_1元开通会员_去开通");
        openVipPage();
    }

    private void onRenewClick(View v) {
        LogAgent.action("search_main", "首页_点击过期弹窗");
        CommonUtil.openUrl(this, HttpClient.ApiConfig.getVipUrl());
    }

    private void onRenewCloseClick(View v) {
        renewLayout.setVisibility(View.GONE);
        // Remembers the dismissal so later showRenewTip calls leave the layout hidden.
        renewDismissed = true;
    }

    /**
     * Hides the VIP tip and cancels its auto-hide before the VIP page opens.
     */
    private void openVipPage() {
        hideVipTip();
        CommonUtil.openUrl(this, HttpClient.ApiConfig.getVipUrl());
    }

    private void loadMonitorBadges() {
        // Clears the monitor report first, then refreshes the badges from a task handed to
        // DelayedTaskRunner's executor.
        clearMonitorReport();
        DelayedTaskRunner.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                updateTabBadges();
            }
        });
    }

    private void openUrl(final String url, View view) {
        CommonUtil.openUrl(this, url);
    }

    public void updateTabBadges() {
        int count = MonitorManager.getInstance().getUnreadCount();
        // The badge shows only for a positive unread count while logged in; for example 3 unread
        // while logged out gives no badge.
        boolean showBadge = count > 0;

        if (!AccountManager.getInstance().isUserLoggedIn()){
            showBadge = false;
        }

        // the "me" tab carries the monitor badge
        TabLayout.Tab tab = tabLayout.getTabAt(4);
        if (tab != null && tab.getCustomView() != null) {
            View tabView = (View) tab.getCustomView().getParent();
            View topRightIcon = tabView.findViewById(R.id.icon_top_right);
            topRightIcon.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }

        // The me fragment updates its own monitor dot only if the adapter has already created it.
        if (pagerAdapter != null && pagerAdapter.meFragment != null) {
            pagerAdapter.meFragment.updateMonitorDot();
        }
    }

    public void setTouchListener(HomeMainFragment.TouchEventListener touchEventListener) {
        this.touchListener = touchEventListener;
    }

    public void refreshUserState() {
        // Logged out, the unread count is set to zero and the badges are cleared straight away;
        // logged in, the badge work is handed to AsyncRunner.
        if (!AccountManager.getInstance().isUserLoggedIn()) {
            MonitorManager.getInstance().setUnreadCount(0);
            updateTabBadges();
            return;
        }

        AsyncRunner.execute(() -> {
            loadMonitorBadges();
        });
    }

    private void clearMonitorReport() {
        MonitorManager.getInstance().clearReport();
    }

    private void fetchTestConfig() {
        // Stores the test config only when the response reports success; any other result leaves
        // the cached config as it was.
        ApiClient.getInstance().getTestConfig(new ApiCallback<TestConfigData>() {
            @Override
            public void onSuccess(BaseEntity<TestConfigData> t) {
                super.onSuccess(t);
                if (t.isSuccess()) {
                    CacheStore.saveTestConfig(t.getData());
                }
            }
        });
    }

    public static void setPendingUrl(String url) {
        pendingUrl = url;
    }
}

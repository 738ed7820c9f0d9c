/*
 * Robolectric tests for the company detail screen of company c2001, opened through
 * CompanyDetailActivity.startWithAnchor or start, against the backend StandIn starts, with u1001
 * logged in unless a test logs out. open() builds the activity from the intent the static starter
 * produced and waits until the presenter holds the company and the fragment's list has rows.
 * texts() flattens the shown TextViews of a view tree into strings, which most assertions search.
 * Tests cover the shown sections, anchor scrolling, the contact tabs, VIP gates on employees,
 * calls and stealth visits, following with CompanyChangeEvent posts, an unknown company's error
 * and guest taps that lead to login. Account changes are made by saving a new AccountInfo,
 * sometimes paired with a VIP flag set on the backend.
 */
package com.pelrofen.zdao.enterprise.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.activity.PhoneLoginActivity;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.ProfileData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.enterprise.employeelist.EmployeeListActivity;
import com.pelrofen.zdao.eventbus.CompanyChangeEvent;
import com.pelrofen.zdao.persondetails.PersonDetailActivity;
import com.pelrofen.zdao.me.activity.settings.SettingActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.standin.BackendStandIn;
import backend.standin.CompanyRoutes;
import backend.standin.ImRoutes;

/**
 * A 3000dp tall screen lets the list lay out every section at once, so texts() can reach rows far
 * down; the tests that check scrolling override it with 640dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CompanyPageTest {
    private BackendStandIn backend;
    /**
     * Filled by onCompanyChange only while followThenUnfollow has this test registered on the
     * default EventBus.
     */
    private final List<CompanyChangeEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1001");
    }

    @After
    public void tearDown() throws Exception {
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }

    @Subscribe
    public void onCompanyChange(CompanyChangeEvent event) {
        events.add(event);
    }

    /** Opens c2001 the way the app does and waits until its sections are shown. */
    static CompanyDetailActivity open(String anchor) throws Exception {
        // A plain Activity acts as the caller so the intent built by startWithAnchor can be
        // captured rather than launched.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CompanyDetailActivity.startWithAnchor(caller, "c2001", anchor);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CompanyDetailActivity activity = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
        // The company and the sections load asynchronously after setup, so this polls until the
        // presenter holds the company and the list has at least one row.
        StandIn.await(() -> activity.mPresenter.getCompany() != null && activity.mFragment.getRecyclerView().getChildCount() > 0);
        return activity;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown also requires every ancestor to be visible, so text inside a GONE section is
        // skipped; the walk is depth first, so strings come in layout order.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, sent to the activity rather than to a view,
        // so whichever view lies under (x, y) receives the tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageShowsTheCompanyAndItsSections() throws Exception {
        CompanyDetailActivity activity = open(null);
        RecyclerView panel = activity.findViewById(R.id.recycler_related_company);
        // The related-company panel gets its adapter and the employees arrive by separate
        // requests, so both are awaited before the texts are read.
        StandIn.await(() -> panel.getAdapter() != null && texts(activity.mFragment.getRecyclerView()).contains("李华"));
        List<String> shown = texts(activity.mFragment.getRecyclerView());
        assertEquals("星河科技有限公司", ((TextView) activity.findViewById(R.id.company_title)).getText().toString());
        assertTrue(shown.containsAll(List.of("1人收藏", "企业访客(2)", "荣誉资质(4)", "联系员工(4)", "电话(1)", "关联企业电话(21)")));
        // honours: 3 of 4 with "check all"; employees: 3 rows of 4; also-viewed: the related companies
        assertTrue(shown.containsAll(List.of("科技型中小企业", "周涛", "星河软件有限公司", "远航物流有限公司", "看了该公司的人还看了")));
        assertFalse(shown.contains("软件企业") || shown.contains("吴磊"));
        // bottom panel: modules with a count and a known key, in server order
        assertEquals(View.VISIBLE, activity.findViewById(R.id.company_bottom_panel).getVisibility());
        // texts() returns each module's count before its title, so the two modules give two pairs.
        assertEquals(List.of("2", "分支机构", "3", "附近企业"), texts(panel));
    }

    /**
     * The 640dp height overrides the class default, so the list is shorter than its content and
     * has room to scroll to the anchor.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void contactAnchorScrollsToTheContacts() throws Exception {
        CompanyDetailActivity activity = open("contact");
        RecyclerView list = activity.mFragment.getRecyclerView();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // the header card is scrolled off; the contacts entry's title (after it and the visitors) is at the top
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertEquals(List.of("联系方式"), texts(layout.findViewByPosition(2)));
        // The entry's top must lie in the first eighth of the list's height, which allows a small
        // offset but rules out a list that stopped partway.
        assertTrue(layout.findViewByPosition(2).getTop() < list.getHeight() / 8);
        // the toolbar is in its scrolled state: white
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void openedAtTheContactsThePlaceholderGoes() throws Exception {
        CompanyDetailActivity activity = open("contact");
        StandIn.await(() -> texts(activity.mFragment.getRecyclerView()).contains("010-88880001"));
        // Advances the main looper by a second so any delayed hiding of the loading views has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_pre_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void contactTabsShowTheirLists() throws Exception {
        CompanyDetailActivity activity = open(null);
        RecyclerView list = activity.mFragment.getRecyclerView();
        // the employees' answer refreshes the whole list, and the contacts row with it
        StandIn.await(() -> texts(list).contains("李华"));
        StandIn.await(() -> texts(list).contains("010-88880001"));
        TabLayout tabs = list.findViewById(R.id.company_contact_tabs);
        // Selecting the second tab replaces the contacts row's entries with that tab's list, which
        // includes an email address.
        tabs.getTabAt(1).select();
        StandIn.await(() -> texts(list).contains("hr@xinghe.example"));
    }

    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Taps, idles so the dialog shows, then returns the message text of the most recent dialog for
     * comparison with the expected prompt.
     */
    private static String vipDialogAfter(View tapped) {
        tapped.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void employeesCheckAllAndCallAreForVips() throws Exception {
        CompanyDetailActivity activity = open(null);
        RecyclerView list = activity.mFragment.getRecyclerView();
        StandIn.await(() -> texts(list).contains("李华"));
        // Both views are kept across the account change below, so the same on-screen views are
        // tapped before and after it.
        View checkAll = rowWith(list, "联系员工(4)").findViewById(R.id.tv_section_all);
        View row = rowWith(list, "李华");
        assertEquals("开通会员，查看全部员工", vipDialogAfter(checkAll));
        assertEquals("开通会员即可与他联系", vipDialogAfter(row.findViewById(R.id.imgCall)));
        // a plain user's (utype 0) profile opens without membership
        row.performClick();
        assertEquals(PersonDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Saving a profile with is_vip 1 changes only the local account, and the list is not
        // reloaded; the same two views now start activities instead of showing dialogs.
        AccountInfo account = new AccountInfo();
        account.setUserId("u1001");
        account.setToken("token-u1001");
        account.setProfile(GsonHelper.getGson().fromJson("{\"is_vip\":1}", ProfileData.class));
        AccountManager.getInstance().saveAccount(account);
        checkAll.performClick();
        assertEquals(EmployeeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.imgCall).performClick();
        // For this row the tel: intent starts immediately, unlike the row in
        // vipCallsALockedNumberThroughTheServer, which waits on the server.
        assertEquals("tel:13800000002", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void vipCallsALockedNumberThroughTheServer() throws Exception {
        CompanyDetailActivity activity = open(null);
        RecyclerView list = activity.mFragment.getRecyclerView();
        StandIn.await(() -> texts(list).contains("陈静"));
        AccountInfo account = new AccountInfo();
        account.setUserId("u1001");
        account.setToken("token-u1001");
        account.setProfile(GsonHelper.getGson().fromJson("{\"is_vip\":1}", ProfileData.class));
        AccountManager.getInstance().saveAccount(account);
        // The user is marked VIP both locally and on the backend; this row's number comes from a
        // server call, so its intent is awaited.
        ImRoutes.setVip(backend, "u1001", true);
        rowWith(list, "陈静").findViewById(R.id.imgCall).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("tel:13800000011", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void followThenUnfollow() throws Exception {
        // Registers this test so onCompanyChange records the events the page posts; it is
        // unregistered before the final open().
        EventBus.getDefault().register(this);
        CompanyDetailActivity activity = open(null);
        TextView icon = activity.findViewById(R.id.collect_icon);
        icon.performClick();
        StandIn.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("★", icon.getText().toString());
        // The count goes from 1 to 2 in the presenter, in the posted event and then in the header
        // text.
        assertEquals("2", activity.mPresenter.getCompany().getFollowCount());
        assertEquals(2, events.get(0).getFollowCount());
        StandIn.await(() -> texts(activity.mFragment.getRecyclerView()).contains("2人收藏"));

        // Advances the system clock by a second, so the second tap does not fall within one second
        // of the first.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        icon.performClick();
        StandIn.await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("☆", icon.getText().toString());
        assertEquals("1", activity.mPresenter.getCompany().getFollowCount());
        // Index 1 is the unfollow's event; index 0 was the follow's.
        assertFalse(events.get(1).isCollected());
        EventBus.getDefault().unregister(this);

        // the server kept it: a page opened now shows the count the unfollow left
        assertTrue(texts(open(null).mFragment.getRecyclerView()).contains("1人收藏"));
    }

    @Test
    public void aCompanyTheServerRefusesShowsItsMessage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The backend refuses this id; start() is used here, with no anchor.
        CompanyDetailActivity.start(caller, "c9999");
        Robolectric.buildActivity(CompanyDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // No activity reference is kept; only the server's message, shown as a toast, is polled
        // for.
        StandIn.await(() -> "公司不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stealthVisitIsForVipsOthersGoToSettings() throws Exception {
        CompanyDetailActivity activity = open(null);
        // For a user who is not VIP, the tap starts SettingActivity at once.
        activity.findViewById(R.id.tv_anonymous_bottom).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the VIP flag set on the backend and in the local profile, the tap calls the server
        // instead, and after its answer the anonymous bar is hidden.
        CompanyRoutes.setVip(backend, "u1001", true);
        AccountInfo account = new AccountInfo();
        account.setUserId("u1001");
        account.setToken("token-u1001");
        account.setProfile(GsonHelper.getGson().fromJson("{\"is_vip\":1}", ProfileData.class));
        AccountManager.getInstance().saveAccount(account);
        activity.findViewById(R.id.tv_anonymous_bottom).performClick();
        StandIn.await(() -> "已开启隐身访问".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_anonymous_bottom).getVisibility());
    }

    @Test
    public void guestTapGoesToLoginButShareDoesNot() throws Exception {
        // Logs out before opening, so the page is built for a guest; tearDown's later
        // loginAs(null) repeats it.
        StandIn.loginAs(null);
        CompanyDetailActivity activity = open(null);
        View share = activity.findViewById(R.id.company_share);
        // getLocationOnScreen fills at with the view's x and y on screen; the tap goes one pixel
        // inside share's top-left corner.
        int[] at = new int[2];
        share.getLocationOnScreen(at);
        tap(activity, at[0] + 1, at[1] + 1);
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        // A tap elsewhere on the page, at (100, 600), starts PhoneLoginActivity for a guest.
        tap(activity, 100, 600);
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // collect sits just left of share: a guest's tap on it goes to login too
        View collect = activity.findViewById(R.id.collect_icon);
        collect.getLocationOnScreen(at);
        // Taps collect's centre, half its width and height past its top-left corner.
        tap(activity, at[0] + collect.getWidth() / 2f, at[1] + collect.getHeight() / 2f);
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

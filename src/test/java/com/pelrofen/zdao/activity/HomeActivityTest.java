package com.pelrofen.zdao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrofen.zdao.account.activity.PhoneLoginActivity;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;
import com.pelrofen.zdao.im.group.manager.UserInfoManager;
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity;
import android.view.ViewGroup;
import com.pelrofen.zdao.activity.splash.SplashActivity;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.eventbus.CircleCommentEvent;
import com.pelrofen.zdao.eventbus.CircleEvent;
import com.pelrofen.zdao.eventbus.LoginStateChangeEvent;
import com.pelrofen.zdao.eventbus.MonitorMessageClearEvent;
import com.pelrofen.zdao.eventbus.MonitorMessageReceivedEvent;
import com.pelrofen.zdao.im.monitorreport.MonitorManager;
import com.pelrofen.zdao.me.activity.settings.SettingActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.SearchActivity;
import com.pelrofen.zdao.testing.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.standin.BackendStandIn;
import okhttp3.OkHttpClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private BackendStandIn backend;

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

    private static HomeActivity home(Intent intent) {
        // Idles the main looper after setup so work the activity posts while starting, such as
        // forwarding an intent or choosing a tab, is done before the caller asserts.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View tab(HomeActivity activity, int i) {
        // The click listener sits on the tab's own view, the parent of the custom view, so clicks
        // must go there.
        return (View) activity.tabLayout.getTabAt(i).getCustomView().getParent();
    }

    @Test
    public void launcherOpensSplashThenHomeOnTabZero() {
        // Built with no intent, as the launcher would start it; the next started activity must be
        // HomeActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        HomeActivity activity = home(started);
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The first tab's title shows the selected colour when home opens on tab 0.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.color_0077FF),
                ((TextView) tab(activity, 0).findViewById(R.id.tv_title)).getCurrentTextColor());
        // With a plain launch nothing else is forwarded from home.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the home tab's search box opens the search screen
        activity.findViewById(R.id.tv_home_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchForwardsOwnJumpIntentAndCheckedUrlOnly() {
        // Init state 1 marks the app as initialised, so home does not send the user back to the
        // splash.
        CacheStore.setInitState(1);
        // A browser must exist, or the jump URL's view intent would resolve to nothing.
        installBrowser();
        Intent own = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SettingActivity.class));
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_JUMP_URL", backend.getHttpBase() + "/web/page");
        // Asks home for tab 3, the app's own settings intent and a web URL; Robolectric returns
        // started intents oldest first, so the URL view comes before the settings screen.
        HomeActivity.launch(RuntimeEnvironment.getApplication(), 3, own, bundle);
        HomeActivity activity = home(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals(bundle.getString("EXTRA_JUMP_URL"), shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // another app's screen and a non-web URL are dropped
        Intent foreign = new Intent().setComponent(new ComponentName("other.app", "other.app.Main"));
        bundle.putString("EXTRA_JUMP_URL", "javascript:alert(1)");
        // Both the foreign component and the javascript: URL must be dropped, leaving only the tab
        // choice.
        HomeActivity.launch(RuntimeEnvironment.getApplication(), 1, foreign, bundle);
        activity = home(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // not initialised yet: splash first
        CacheStore.setInitState(0);
        // With init state 0, home forwards to the splash first.
        HomeActivity.start(RuntimeEnvironment.getApplication());
        activity = home(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabTapsGoThroughLoginAndDoubleTapReachesThePage() {
        CacheStore.setInitState(1);
        // Forty incoming messages from distinct senders, enough rows for the message tab to
        // scroll.
        for (int i = 0; i < 40; i++) {
            RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "u" + (2000 + i), "u" + (2000 + i),
                    null, TextMessage.obtain("hi"), System.currentTimeMillis(), null);
        }
        HomeActivity activity = home(null);
        tab(activity, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.viewPager.getCurrentItem());
        // Moving to tab 4 turns the first tab's title to the unselected colour.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.color_212121),
                ((TextView) tab(activity, 0).findViewById(R.id.tv_title)).getCurrentTextColor());

        // a double tap on the message tab takes its 40 rows back to the top
        tab(activity, 2).performClick();
        // Lets the message fragment load its rows before the scroll view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ScrollView list = activity.pagerAdapter.messageFragment.getView().findViewById(R.id.sv_container);
        TabClickListener listener = (TabClickListener) getListener(tab(activity, 2));
        // Clearing the last tap time makes the next tap count as a first tap, not as the second of
        // a pair with the tap that switched tabs.
        listener.lastMessageTapTime = 0;
        tab(activity, 2).performClick();
        // Scrolling past the end stops at the bottom; the check below proves there was room to
        // scroll.
        list.scrollTo(0, 100000);
        assertTrue(list.getScrollY() > 0);
        // A second tap with no time passing since the last one counts as a double tap and starts a
        // smooth scroll to the top.
        tab(activity, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.computeScroll(); // the frame that a drawn screen would run once the smooth scroll ends
        assertEquals(0, list.getScrollY());

        // logged out: the tap opens the login screen and the tab waits for the login
        StandIn.loginAs(null);
        tab(activity, 1).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The pager stays on the message tab while the login screen is open.
        assertEquals(2, activity.viewPager.getCurrentItem());
        StandIn.loginAs("u1001");
        EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE.LOGIN));
        // The login event moves the pager to the tab that was waiting for it, tab 1.
        assertEquals(1, activity.viewPager.getCurrentItem());
        StandIn.loginAs(null);
        EventBus.getDefault().post(new LoginStateChangeEvent(LoginStateChangeEvent.STATE.LOGOUT));
        // The logout event sends the pager back to tab 0.
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    private static void installBrowser() {
        ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // javascript is registered too, so the URL the launch test drops would still resolve; the
        // drop therefore comes from home's own check, not from a missing handler.
        filter.addDataScheme("javascript");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View.OnClickListener getListener(View view) {
        // Reads the click listener that Robolectric's ShadowView holds for the view, so the test
        // can reach the tab's listener state.
        return org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowView>extract(view).getOnClickListener();
    }

    @Test
    public void monitorEventsAndCountsUpdateTheBadges() throws Exception {
        CacheStore.setInitState(1);
        HomeActivity activity = home(null);
        View meDot = tab(activity, 4).findViewById(R.id.icon_top_right);
        EventBus.getDefault().post(new MonitorMessageReceivedEvent());
        // The dot on the me tab may appear after the event is handled, hence the wait rather than
        // an immediate check.
        StandIn.await(() -> meDot.getVisibility() == View.VISIBLE);
        MonitorManager.getInstance().setUnreadCount(0);
        // The clear event hides the dot once the unread count has been set to zero.
        EventBus.getDefault().post(new MonitorMessageClearEvent());
        assertEquals(View.GONE, meDot.getVisibility());

        // circle posts show a dot on the message tab, unread comments their count
        TextView count = tab(activity, 2).findViewById(R.id.icon_top_right_num);
        View dot = tab(activity, 2).findViewById(R.id.icon_top_right);
        CircleEvent posts = new CircleEvent();
        posts.count = 3;
        EventBus.getDefault().post(posts);
        // Circle posts alone show only the dot.
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.GONE, count.getVisibility());
        EventBus.getDefault().post(new CircleCommentEvent());
        EventBus.getDefault().post(new CircleCommentEvent());
        // Two comment events give a count of 2, and the count replaces the dot.
        assertEquals("2", count.getText().toString());
        assertEquals(View.GONE, dot.getVisibility());
        CircleCommentEvent read = new CircleCommentEvent();
        read.clear = true;
        EventBus.getDefault().post(read);
        // Clearing the comments hides the count and brings the posts' dot back, because the posts
        // are still pending.
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
        activity.updateTopRightBadge(150, false);
        // Counts above the badge's limit are shown as "99+", as 150 is here.
        assertEquals("99+", count.getText().toString());
    }

    private static HomeActivity homeAtTab(int tab) {
        // Marks the app as initialised, so startAtTab opens home on the requested tab without
        // going through the splash.
        CacheStore.setInitState(1);
        HomeActivity.startAtTab(RuntimeEnvironment.getApplication(), tab);
        return home(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void contactsTabListsTheClassmatesOnce() throws Exception {
        // a slow network: the home's privilege query is answered once the tab has asked for its
        // first page, and that page only after a refresh that the account answers bring and the
        // load-more that follows it
        CountDownLatch privilege = new CountDownLatch(1);
        CountDownLatch firstPage = new CountDownLatch(1);
        AtomicBoolean asked = new AtomicBoolean();
        List<String> answered = new CopyOnWriteArrayList<>();
        // getOkHttpClient is invoked through reflection to obtain the static client, which is then
        // replaced in the private field with a copy carrying the interceptor.
        Method client = HttpClient.class.getDeclaredMethod("getOkHttpClient");
        client.setAccessible(true);
        OkHttpClient original = (OkHttpClient) client.invoke(null);
        Field field = HttpClient.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        field.set(null, original.newBuilder().addInterceptor(chain -> {
            // The request has already been answered when the interceptor waits, so the hold delays
            // only the moment the app receives the answer.
            okhttp3.Response answer = chain.proceed(chain.request());
            String path = chain.request().url().encodedPath();
            if (path.endsWith("get_privilege_info")) {
                hold(privilege);
            } else if (path.endsWith("personSearch")) {
                // Only the first personSearch call, the tab's first page, is held; later calls
                // pass straight through.
                if (asked.compareAndSet(false, true)) {
                    hold(firstPage);
                }
                // Records each answered call's start parameter, so the test can see which offsets
                // the load-mores asked for.
                answered.add(chain.request().url().queryParameter("start"));
            }
            return answer;
        }).build());
        try {
            HomeActivity activity = homeAtTab(1);
            StandIn.await(asked::get);
            privilege.countDown();
            // Waits for a call that started from a non-zero offset, meaning a load-more ran while
            // the first page was still held.
            StandIn.await(() -> answered.stream().anyMatch(start -> !start.equals("0")));
            firstPage.countDown();
            // newBuilder shares the original's dispatcher, so its running-call count covers the
            // intercepted client's calls too.
            StandIn.await(() -> original.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.recycler_list);
            List<?> people = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            // Three people in seed order shows each classmate listed once, even though the first
            // page arrived after the later calls.
            assertEquals(3, people.size());
            assertEquals("李华", ((ContactPeopleEntity) people.get(0)).getName());
            assertEquals("陈静", ((ContactPeopleEntity) people.get(1)).getName());
            assertEquals("王磊", ((ContactPeopleEntity) people.get(2)).getName());
            StandIn.await(() -> original.dispatcher().runningCallsCount() == 0);
            // each load-more asks from the rows listed, not from the sum of the first pages
            assertEquals(List.of("3"), answered.stream().filter(start -> !start.equals("0")).distinct().collect(Collectors.toList()));
        } finally {
            // Counted down again in finally, so a held OkHttp thread is released even if an
            // assertion failed first, and the original client is restored for later tests.
            privilege.countDown();
            firstPage.countDown();
            field.set(null, original);
        }
    }

    private static void hold(CountDownLatch latch) {
        try {
            // Waits at most 30 seconds, so a latch never counted down cannot hang a network thread
            // for good; an interrupt is passed on by setting the thread's flag again.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void messagesTabListsConversationsAndOpensTheChat() throws Exception {
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "u1002", "u1002",
                null, TextMessage.obtain("你好"), System.currentTimeMillis(), null);
        UserInfoManager.getInstance().clear(); // contacts an earlier test saved
        HomeActivity activity = homeAtTab(2);
        ViewGroup rows = activity.findViewById(R.id.ll_conversations);
        View row = rows.getChildAt(0);
        TextView name = row.findViewById(R.id.tv_name);
        // The row first shows the sender's id; the wait ends once the name fetched from the server
        // has replaced it.
        StandIn.await(() -> "李华".equals(name.getText().toString())); // the seed's name, asked from the server
        assertEquals("你好", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the sender of the inserted message, passed in the cp_id extra.
        assertEquals("u1002", chat.getStringExtra("cp_id"));
    }
}

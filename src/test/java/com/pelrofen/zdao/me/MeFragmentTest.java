/*
 * Drives the Me tab of HomeActivity, the invite label and the MyDigitalActivity tag list against
 * the backend from StandIn.start. setUp logs in as u1001 and stores init state 1 in CacheStore
 * before any activity is built. Each test builds activities from the intents the app starts, waits
 * with StandIn.await for values loaded from the backend, then clicks entries and reads the next
 * started intent through started(). tearDown logs out before stopping the backend, so one test's
 * login does not carry into the next.
 */
package com.pelrofen.zdao.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.me.activity.settings.SettingActivity;
import com.pelrofen.zdao.me.digital.MyDigitalActivity;
import com.pelrofen.zdao.me.digital.adapter.FollowingTagAdapter;
import com.pelrofen.zdao.me.digital.entities.FollowTagListEntity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.relationship.visitor.VisitorActivity;
import com.pelrofen.zdao.testing.StandIn;
import com.pelrofen.zdao.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    /**
     * Handle returned by StandIn.start; tearDown needs it to stop the same backend.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1001");
        CacheStore.setInitState(1);
    }

    @After
    public void tearDown() throws Exception {
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }

    /**
     * Idles the main looper so queued click handlers run, then takes the next intent started from
     * home. It returns that intent's component class name, or its data string for an intent with
     * no component, or null if nothing was started.
     */
    private static String started(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    @Test
    public void meTabShowsServerProfileAndCountsAndOpensItsScreens() throws Exception {
        // Stored before the tab is built, so the tab's load already sees this visitor time when
        // the new-visitor badge checked below is filled.
        CacheStore.putLong("KEY_MESSAGE_VISITOR_TIME", 1699999700000L, true);
        // startAtTab only starts an intent on the application; the HomeActivity is built from that
        // intent, with 4 as the tab index passed in.
        HomeActivity.startAtTab(RuntimeEnvironment.getApplication(), 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView visitors = home.findViewById(R.id.tv_num_my_visitor);
        // Only the visitor count is awaited. The other fields are asserted straight after, so they
        // must already be set by the time it reads 11.
        StandIn.await(() -> "11".equals(visitors.getText().toString()));
        assertEquals("张明", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_num_note)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_num_following)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_num_company_visitor)).getText().toString());
        assertEquals("+5", ((TextView) home.findViewById(R.id.tv_num_new_my_visitor)).getText().toString());

        home.findViewById(R.id.layout_visitor).performClick();
        assertEquals(VisitorActivity.class.getName(), started(home));
        home.findViewById(R.id.layout_company_visitor).performClick();
        assertEquals(VisitorActivity.class.getName(), started(home));
        // The blocks reuse the item ids constraint_item1 to constraint_item4, and the same id
        // leads to a different screen in each block. Lookups therefore go through the block view,
        // not the activity.
        View more = home.findViewById(R.id.layout_more_functions);
        more.findViewById(R.id.constraint_item2).performClick();
        assertEquals(MyDigitalActivity.class.getName(), started(home));
        more.findViewById(R.id.constraint_item4).performClick();
        assertEquals(SettingActivity.class.getName(), started(home));
        home.findViewById(R.id.layout_member_and_spread).findViewById(R.id.constraint_item1).performClick();
        assertEquals(WebViewActivity.class.getName(), started(home));
        // my home page: the seed user's profile is complete, so the own person page opens
        more.findViewById(R.id.constraint_item1).performClick();
        assertEquals("com.pelrofen.zdao.persondetails.PersonDetailActivity", started(home));
        assertEquals(false, AccountManager.getInstance().isVip2());
    }

    @Test
    public void inviteLabelTakesTheWordingOfTheSavedTestConfig() throws Exception {
        // A second HomeActivity is built from the same start intent because the first one keeps
        // the label it showed when it was built.
        HomeActivity.startAtTab(RuntimeEnvironment.getApplication(), 4);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        View member = home.findViewById(R.id.layout_member_and_spread);
        // no config saved yet: the plain invite text
        assertEquals("邀请好友", ((TextView) member.findViewById(R.id.tv_item_title4)).getText().toString());
        // the resume fetched the seed user's att_new_user_flag 1: the next Me tab offers VIP to a friend
        StandIn.await(() -> CacheStore.getTestConfig() != null);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        View memberAgain = again.findViewById(R.id.layout_member_and_spread);
        assertEquals("送好友会员", ((TextView) memberAgain.findViewById(R.id.tv_item_title4)).getText().toString());
    }

    @Test
    public void myDigitalListsFollowedTagsAndDeletesOne() throws Exception {
        // Built without an intent; the list fills from the logged-in user's followed tags, awaited
        // as two bound children.
        MyDigitalActivity page = Robolectric.buildActivity(MyDigitalActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recycler_list);
        StandIn.await(() -> list.getChildCount() == 2);
        // tags is read once here; the awaited size change below relies on it being the list the
        // adapter itself changes on delete.
        java.util.List<FollowTagListEntity.Tags> tags = ((FollowingTagAdapter) list.getAdapter()).getData();
        assertEquals("投资人", tags.get(0).getTagName());
        assertEquals(Integer.valueOf(3), tags.get(0).getTagCount());
        assertEquals("校友", ((TextView) list.getChildAt(1).findViewById(R.id.tv_following_tag)).getText().toString());

        // Deleting the first row leaves one tag, and it moves to index 0.
        list.getChildAt(0).findViewById(R.id.constraint_delete_tag).performClick();
        StandIn.await(() -> tags.size() == 1);
        assertEquals("校友", tags.get(0).getTagName());
        // the server forgot it too: a new page shows the one left
        MyDigitalActivity again = Robolectric.buildActivity(MyDigitalActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView left = again.findViewById(R.id.recycler_list);
        // The item count is checked rather than the child count, so the wait depends on the
        // adapter's data, not on layout.
        StandIn.await(() -> left.getAdapter().getItemCount() == 1);
    }
}

/*
 * Robolectric UI tests for two relation list screens, SameSchoolRelationFragment and
 * TagCompanyFragment, each hosted in a bare FragmentActivity and fed by the backend that StandIn
 * starts, with user u1001 logged in around each test. Helpers attach and show a fragment, pick an
 * item from the latest popup menu, store an account whose profile lists one school, and send a
 * vertical drag. Each test waits with StandIn.await for the asynchronous loads. It then taps rows
 * and row buttons and checks the activity, dialog, toast, SMS intent, page offset or selection
 * list that results.
 */
package com.pelrofen.zdao.contact.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.contact.people.select.EventBusHelper;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserAllDataEntity;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.RecmdDataActivity;
import com.pelrofen.zdao.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class RelationListsTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1001");
    }

    @After
    public void tearDown() throws Exception {
        // Clears the login made in setUp before the backend is stopped, undoing setUp in reverse
        // order.
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }

    private static FragmentActivity host(Fragment fragment) {
        // setup() takes the activity through create, start and resume, so the fragment added with
        // commitNow() gets its view at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // as the contacts tab's pager does when the page shows
        fragment.setUserVisibleHint(true);
        // Runs the main-looper tasks queued by the commit and the visibility change before the
        // caller reads the fragment's view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clickMenu(int index) {
        // Reads the most recently shown PopupWindow, so it has to be called right after the tap
        // that opened the menu; the cast needs the content view to be a ViewGroup, and index
        // counts its direct children.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void withSchool(String school) {
        AccountInfo account = new AccountInfo();
        account.setUserId("u1001");
        account.setToken("token-u1001");
        // The school is spliced into the JSON text as is, so it must contain no quote or
        // backslash; the result is a profile whose education_info holds that one entry.
        account.setUserAllData(GsonHelper.getGson().fromJson("{\"education_info\":[{\"school\":\"" + school + "\"}]}", UserAllDataEntity.class));
        // Replaces the stored account with one for u1001 carrying this school; fragments created
        // after this see it.
        AccountManager.getInstance().saveAccount(account);
    }

    private static void pull(View layout, float distance) {
        long t = android.os.SystemClock.uptimeMillis();
        // Sends a down at (10, 10), a move to (10, 10 + distance) and an up there, 10 ms apart,
        // which the tests use as a downward pull on the swipe-refresh layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void alumniAsksForSchoolThenListsSameSchool() throws Exception {
        // No school is stored yet, so this first fragment shows the go_to_complete prompt, and
        // tapping it starts the profile editor.
        SameSchoolRelationFragment fragment = SameSchoolRelationFragment.newInstance(0, 0);
        FragmentActivity activity = host(fragment);
        TextView complete = fragment.getView().findViewById(R.id.go_to_complete);
        assertTrue(complete.isShown());
        complete.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("EditProfileActivity"));

        withSchool("华东大学");
        // A fresh fragment is built after the school is saved; the count callback receives the
        // total the server reports, 3 for this school.
        fragment = SameSchoolRelationFragment.newInstance(0, 0);
        int[] total = {-1};
        fragment.setCountCallback((count, message) -> total[0] = count);
        activity = host(fragment);
        // The total and the rows arrive asynchronously, so each is polled before use.
        StandIn.await(() -> total[0] == 3);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_list);
        StandIn.await(() -> list.getChildCount() >= 2);
        // a normal user opens the person page; another type needs VIP
        list.getChildAt(0).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("PersonDetailActivity"));
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second row starts no activity and shows an AlertDialog instead.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        list.getChildAt(0).findViewById(R.id.icon_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("ChatDetailActivity"));
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        // Opens the first row's more menu and picks its first entry; that sends a request, so the
        // resulting toast is polled for.
        clickMenu(0);
        StandIn.await(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alumniInviteTextsTheContactsPhone() throws Exception {
        withSchool("华东大学");
        SameSchoolRelationFragment fragment = SameSchoolRelationFragment.newInstance(0, 0);
        FragmentActivity activity = host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_list);
        StandIn.await(() -> list.getChildCount() >= 3);
        // the contact without the app: the SMS goes to their number with the server's invite link
        list.getChildAt(2).findViewById(R.id.invite_tv).performClick();
        // The invite link comes from the server, so the SMS intent starts only after that answer;
        // peek waits for it without consuming it.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        android.content.Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:13900000020", sms.getDataString());
        // The SMS body is the link under the backend's base URL, with from= set to the logged-in
        // user id.
        assertEquals(backend.getHttpBase() + "/web/share/invite_1?from=u1001", sms.getStringExtra("sms_body"));
    }

    @Test
    public void alumniPullToRefreshReplacesFirstPageAndSelectModePicks() throws Exception {
        withSchool("华东大学");
        // The second argument is 1 here, unlike in the other tests, and the selection checks at
        // the end depend on it.
        SameSchoolRelationFragment fragment = SameSchoolRelationFragment.newInstance(0, 1);
        int[] loads = {0};
        fragment.setCountCallback((count, message) -> loads[0]++);
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_list);
        StandIn.await(() -> list.getChildCount() >= 2);
        pull(fragment.getView().findViewById(R.id.swipe_refresh), 400);
        // each first page is followed by the (empty) page after its end
        StandIn.await(() -> loads[0] == 4);
        // Worked count: the initial load and the refresh each fire the callback twice, for the
        // three rows and for the empty page after them, giving 4; offset then equals the first
        // page's size, 3, and the adapter holds 3 rows, not 6, because the refresh replaced them.
        assertEquals(3, fragment.offset);
        assertEquals(3, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        // changed education reloads the first page from offset 0
        withSchool("华东大学二部");
        // onLoginState(3) makes the fragment reload after the account change; two more callbacks
        // bring loads to 6, and offset ends at 3 again.
        fragment.onLoginState(3);
        StandIn.await(() -> loads[0] == 6);
        assertEquals(3, fragment.offset);

        // pick mode: a tap selects the row, a second tap deselects it
        try {
            list.getChildAt(0).performClick();
            list.getChildAt(1).performClick();
            assertEquals(2, EventBusHelper.getInstance().getSelectedList().size());
            list.getChildAt(0).performClick();
            // After the deselect only the second row's item is left, compared by identity with the
            // adapter's item.
            assertEquals(List.of(((BaseQuickAdapter) list.getAdapter()).getItem(1)), EventBusHelper.getInstance().getSelectedList());
        } finally {
            // Runs even when an assertion fails, so the selection held by the EventBusHelper
            // singleton is emptied for later tests.
            EventBusHelper.getInstance().getSelectedList().forEach(EventBusHelper.getInstance()::removeItem);
        }
    }

    @Test
    public void tagCompaniesPageAndFollow() throws Exception {
        // Lists the companies for this phone number and tag; the first page holds at least 20
        // rows, and scrolling to the end loads the rest, 21 in all.
        TagCompanyFragment fragment = TagCompanyFragment.newInstance("13800000002", "物流");
        FragmentActivity activity = host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        StandIn.await(() -> list.getAdapter().getItemCount() >= 20);
        // The regex reduces the title to the tag alone, so the check needs the tag to appear in
        // the title without fixing the surrounding text.
        assertEquals("物流", ((TextView) fragment.getView().findViewById(R.id.tag_page_title)).getText().toString().replaceAll(".*(物流).*", "$1"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIn.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size() == 21);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling back, rows are found by adapter position, since child indexes no longer
        // match positions once the list has scrolled.
        View row = list.getLayoutManager().findViewByPosition(0);
        row.performClick();
        assertEquals(CompanyDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.iv_more).performClick();
        clickMenu(0);
        StandIn.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Looked up again after the request so the tap goes to whichever view is now bound at
        // position 0.
        row = list.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.iv_more).performClick();
        // The third menu entry starts RecmdDataActivity straight away, so it is checked with no
        // wait.
        clickMenu(2);
        assertEquals(RecmdDataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

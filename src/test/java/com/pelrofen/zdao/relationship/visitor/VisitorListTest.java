package com.pelrofen.zdao.relationship.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.persondetails.PersonDetailActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.standin.BackendStandIn;
import backend.standin.HomeRoutes;

@RunWith(RobolectricTestRunner.class)
public class VisitorListTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1001");
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp in reverse order: log out first, then stop the server.
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }

    /**
     * Opens VisitorActivity as a caller would. It waits until the refreshed profile is present,
     * has a plain Activity call VisitorActivity.start, then builds the screen from the intent that
     * start recorded. type is a VisitorType value, and hostId is null for the person list.
     */
    private VisitorActivity open(int type, String hostId) throws Exception {
        AccountManager.getInstance().refreshProfile();
        StandIn.await(() -> AccountManager.getInstance().getProfile() != null);
        // A bare Activity only serves as the caller whose started intent is captured by its
        // shadow.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VisitorActivity.start(caller, hostId, type);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(VisitorActivity.class, intent).setup().get();
    }

    /**
     * Only valid once the screen is set up; the cast assumes recycler_view's adapter is an
     * AllVisitorAdapter.
     */
    private static AllVisitorAdapter adapter(VisitorActivity activity) {
        return (AllVisitorAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void nonVipSeesOnePageAndTheUpsellButNoProfile() throws Exception {
        VisitorActivity activity = open(VisitorType.PERSON.getValue(), null);
        // The first page holds 10 rows even though the counter below reports 11 visits.
        StandIn.await(() -> adapter(activity).getData().size() == 10);
        // the first page's counters and visit times: 11 visits, none today
        assertEquals("11", ((TextView) activity.findViewById(R.id.tv_total_view_count)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The expected time is formatted with the same pattern and the default time zone, so it
        // matches whatever zone the run uses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        // As a non-member, tapping row 0 starts no screen; it raises the upsell dialog used next.
        adapter(activity).getOnItemClickListener().onItemClick(adapter(activity), null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 去开通: the VIP page, told where the user came from, and no profile
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(backend.getHttpBase() + "/web/vip?from=vip_alert", shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_URL"));
        // getNextStartedActivity pops the queue, so null here means the upsell started exactly one
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void vipPagesOnAndOpensTheVisitor() throws Exception {
        // Membership is granted on the server before the screen loads, so the list is allowed to
        // page on.
        HomeRoutes.grantVip(backend, "u1001");
        VisitorActivity activity = open(VisitorType.PERSON.getValue(), null);
        StandIn.await(() -> adapter(activity).getData().size() == 10);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Scrolling to the last of the 10 rows fetches the next page, which brings the 11th visit.
        list.scrollToPosition(adapter(activity).getItemCount() - 1);
        StandIn.await(() -> adapter(activity).getData().size() == 11);
        // As a member, a tap on a visitor row opens the person details screen rather than the
        // upsell.
        adapter(activity).getOnItemClickListener().onItemClick(adapter(activity), null, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void companyVisitorsOfTheHostCompany() throws Exception {
        // Company visitors need the host company id; here two visitors come back.
        VisitorActivity activity = open(VisitorType.COMPANY.getValue(), "c2001");
        StandIn.await(() -> adapter(activity).getData().size() == 2);
        assertEquals("王芳", ((VisitorEntity.VisitorItem) adapter(activity).getData().get(1)).getName());
        // the product and contact tabs list those who viewed a product, a contact
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.vp_sort)).getAdapter();
        // Tabs 1 and 2 each list one visitor, read from the fragment that the pager adapter
        // returns for that position.
        StandIn.await(() -> names(pages, 1).equals("[李华]") && names(pages, 2).equals("[王芳]"));
        // the view made again (detached, then attached) has its three tabs once
        androidx.fragment.app.FragmentManager fragments = activity.getSupportFragmentManager();
        androidx.fragment.app.Fragment visitors = fragments.findFragmentById(R.id.view_frame);
        // Detaching and attaching rebuilds the fragment's view. The tab layout must still have 3
        // tabs, not the tabs added a second time.
        fragments.beginTransaction().detach(visitors).commitNow();
        fragments.beginTransaction().attach(visitors).commitNow();
        assertEquals(3, ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tl_sort)).getTabCount());
    }

    /**
     * Joins the names shown in a tab's list into List.toString form, e.g. "[a]" for one visitor.
     * The pager must be a FragmentStatePagerAdapter whose items are VisitorListFragments.
     */
    private static String names(PagerAdapter pages, int tab) {
        List<String> names = new ArrayList<>();
        for (VisitorEntity.VisitorItem item : ((VisitorListFragment) ((FragmentStatePagerAdapter) pages).getItem(tab)).visitorAdapter.getData()) {
            names.add(item.getName());
        }
        return names.toString();
    }
}

/*
 * Runs CompanyContactDetailFragment inside a bare FragmentActivity under Robolectric, against the
 * backend that StandIn.start brings up, while logged in as u1001. The tests check three things for
 * company c2001: the fragment loads contacts of the requested type, it keeps that type when the
 * activity is recreated, and it pages related-company phones twenty at a time and stops after the
 * last page.
 */
package com.pelrofen.zdao.enterprise.company.contact;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.pelrofen.zdao.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CompanyContactDetailFragmentTest {
    /**
     * Started in setUp and stopped in tearDown; keeping it in a field lets tearDown hand the same
     * instance back to StandIn.stop.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1001");
    }

    @After
    public void tearDown() throws Exception {
        // Logging out before stopping means the next test begins with no session.
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }

    /**
     * commitNow attaches the fragment before show returns, so its adapter exists at once. The data
     * still loads asynchronously, which is why every test waits through StandIn.await before
     * reading it.
     */
    private static CompanyContactDetailFragment show(int type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CompanyContactDetailFragment fragment = CompanyContactDetailFragment.Companion.newInstance(type, "c2001");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void oneTypeLoadsAtOnce() throws Exception {
        CompanyContactDetailFragment fragment = show(3);
        // Type 3 has one contact, and it arrives with the first load, with no load-more call.
        StandIn.await(() -> fragment.getAdapter().getData().size() == 1);
        assertEquals("hr@xinghe.example", fragment.getAdapter().getData().get(0).getValue());
    }

    @Test
    public void typeOutlivesRecreation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CompanyContactDetailFragment.Companion.newInstance(3, "c2001")).commitNow();
        // Recreation tears down and rebuilds the activity. The fragment read afterwards is the one
        // the fragment manager restored, so the check proves the type survived that round trip.
        controller.recreate();
        assertEquals(3, ((CompanyContactDetailFragment) controller.get().getSupportFragmentManager().getFragments().get(0)).getContactType());
    }

    @Test
    public void relatedCompanyPhonesComeTwentyAPage() throws Exception {
        CompanyContactDetailFragment fragment = show(6);
        // Example: with 21 phones, the first page holds 20 and the second holds only the 21st,
        // which lands at index 20 as 010-60000021.
        StandIn.await(() -> fragment.getAdapter().getData().size() == 20);
        fragment.onLoadMoreRequested();
        StandIn.await(() -> fragment.getAdapter().getData().size() == 21);
        assertEquals("010-60000021", fragment.getAdapter().getData().get(20).getValue());
        // the last page's cursor is negative: no further request
        fragment.onLoadMoreRequested();
        // The pause leaves time for any request the extra load-more call might have started, so
        // the unchanged count of 21 is meaningful.
        Thread.sleep(200);
        StandIn.await(() -> true);
        assertEquals(21, fragment.getAdapter().getData().size());
    }
}

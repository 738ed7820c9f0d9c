/*
 * Checks ContactVisibleActivity, the page that sets who may see one contact field, as opened
 * through ContactSettingsFragment.selectVisibility from a caller activity. open() fires the
 * request, builds the page from the started-for-result intent and waits for the loaded state.
 * leave() backs out and feeds the page's result to the caller, so the callback stores the returned
 * ContactVisibility in the AtomicReference. The test moves the mobile field to an appointed range
 * that needs a group, then back to the self range, and then checks that a field with no value
 * keeps its range.
 */
package com.pelrofen.zdao.me.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.me.model.ContactVisibility;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ContactVisibleTest {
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

    /** Opens the page for type from a caller and returns it once the setting has loaded. */
    private ContactVisibleActivity open(FragmentActivity caller, VisibleDataType type, AtomicReference<ContactVisibility> result) throws Exception {
        // The callback stores whatever value it is handed, so result holds the latest outcome
        // after each leave.
        ContactSettingsFragment.with(caller).selectVisibility(type, v -> { result.set(v); return null; });
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ContactVisibleActivity page = Robolectric.buildActivity(ContactVisibleActivity.class, intent).setup().get();
        // once the setting has loaded, one range is checked
        StandIn.await(() -> page.findViewById(R.id.item_0_check).getVisibility() + page.findViewById(R.id.item_1_check).getVisibility()
                + page.findViewById(R.id.item_2_check).getVisibility() == 2 * View.GONE);
        return page;
    }

    private static void leave(ContactVisibleActivity page, FragmentActivity caller) throws Exception {
        // The page may finish only after its save completes, so isFinishing is awaited rather than
        // asserted straight away.
        page.onBackPressed();
        StandIn.await(page::isFinishing);
        // Hands the page's result code and intent to the caller as the answer to the page's own
        // intent, which is what runs the selectVisibility callback.
        shadowOf(caller).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void chosenRangeIsSavedAndReturnedToTheCaller() throws Exception {
        // The account's contact info has to be present before the page opens, so the refresh is
        // awaited until getContactInfo is non-null.
        AccountManager.getInstance().refreshUserAllData();
        StandIn.await(() -> AccountManager.getInstance().getContactInfo() != null);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<ContactVisibility> result = new AtomicReference<>();

        ContactVisibleActivity page = open(caller, VisibleDataType.MOBILE, result);
        page.findViewById(R.id.single_item_appoint).performClick();
        // range 4 with no group chosen cannot be left
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Choosing the followed group satisfies the appointed range, so back now leaves with range
        // 4 and the followed flag set to 1.
        page.findViewById(R.id.multi_item_followed).performClick();
        leave(page, caller);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(Integer.valueOf(4), result.get().getRange());
        assertEquals(1, result.get().getFlags().getFollowed());

        // the next query returns what was saved
        page = open(caller, VisibleDataType.MOBILE, result);
        // On reopening, the saved range 4 shows as the third check mark.
        assertEquals(View.VISIBLE, page.findViewById(R.id.item_2_check).getVisibility());
        page.findViewById(R.id.single_item_self).performClick();
        leave(page, caller);
        assertEquals(Integer.valueOf(0), result.get().getRange());

        // a type without a value cannot change
        page = open(caller, VisibleDataType.QQ, result);
        page.findViewById(R.id.single_item_self).performClick();
        assertEquals("请先设置QQ号", ShadowToast.getTextOfLatestToast());
        leave(page, caller);
        assertEquals(Integer.valueOf(2), result.get().getRange());
    }
}

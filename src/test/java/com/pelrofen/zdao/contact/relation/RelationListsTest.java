package com.pelrofen.zdao.contact.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.api.retrofit.entity.userapientity.UserAllDataEntity;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;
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
import org.robolectric.shadows.ShadowToast;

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
        StandIn.loginAs(null);
        backend.stop();
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // as the contacts tab's pager does when the page shows
        fragment.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void clickMenu(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alumniAsksForSchoolThenListsSameSchool() throws Exception {
        SameSchoolRelationFragment fragment = SameSchoolRelationFragment.newInstance(0, 0);
        FragmentActivity activity = host(fragment);
        TextView complete = fragment.getView().findViewById(R.id.go_to_complete);
        assertTrue(complete.isShown());
        complete.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("EditProfileActivity"));

        AccountInfo account = new AccountInfo();
        account.setUserId("u1001");
        account.setToken("token-u1001");
        account.setUserAllData(GsonHelper.getGson().fromJson("{\"education_info\":[{\"school\":\"华东大学\"}]}", UserAllDataEntity.class));
        AccountManager.getInstance().saveAccount(account);
        fragment = SameSchoolRelationFragment.newInstance(0, 0);
        int[] total = {-1};
        fragment.setCountCallback((count, message) -> total[0] = count);
        activity = host(fragment);
        StandIn.await(() -> total[0] == 2);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_list);
        StandIn.await(() -> list.getChildCount() >= 2);
        // a normal user opens the person page; another type needs VIP
        list.getChildAt(0).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("PersonDetailActivity"));
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.icon_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("ChatDetailActivity"));
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        clickMenu(0);
        StandIn.await(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));

        // SMS invite of an address-book contact carries the server's invite link
        ContactPeopleEntity contact = new ContactPeopleEntity();
        contact.setPhone("13900000009");
        contact.setUserType(3);
        fragment.inviteFriend(contact, 0);
        FragmentActivity host = activity;
        StandIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("sms_body").endsWith("/web/share/invite_1?from=u1001"));
    }

    @Test
    public void tagCompaniesPageAndFollow() throws Exception {
        TagCompanyFragment fragment = TagCompanyFragment.newInstance("13800000002", "物流");
        FragmentActivity activity = host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        StandIn.await(() -> list.getAdapter().getItemCount() >= 20);
        assertEquals("物流", ((TextView) fragment.getView().findViewById(R.id.tag_page_title)).getText().toString().replaceAll(".*(物流).*", "$1"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIn.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size() == 21);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(0);
        row.performClick();
        assertEquals(CompanyDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.iv_more).performClick();
        clickMenu(0);
        StandIn.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        row = list.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.iv_more).performClick();
        clickMenu(2);
        assertEquals(RecmdDataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests for sharing company c2001 from its detail page, reusing CompanyPageTest.open
 * and texts. share() taps the share button, then one item of the dialog's share_items row by
 * index, and each test checks what that channel produced. The results checked are a
 * long-screenshot file passed to CompanyScreenShotActivity, WeChat requests captured by
 * StandIn.recordWeChat, the last QQ share parameters, the clipboard, or an ACTION_SEND intent.
 * setUp turns WeChat recording on and logs in u1001; tearDown undoes both and stops the backend.
 */
package com.pelrofen.zdao.enterprise.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.share.WeChatApi;
import com.pelrofen.zdao.testing.StandIn;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CompanyShareTest {
    private BackendStandIn backend;
    /** The requests that reached the WeChat SDK's IWXAPI. */
    private List<BaseReq> sent;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1001");
        // Keeps the returned list; the WeChat tests poll it, since requests reach it
        // asynchronously.
        sent = StandIn.recordWeChat(true);
    }

    @After
    public void tearDown() throws Exception {
        StandIn.recordWeChat(false);
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }


    /** Opens the share dialog of the page and picks the channel at this place of [7, 2, 3, 4, 8, 9]. */
    private static void share(CompanyDetailActivity activity, int index) {
        activity.findViewById(R.id.company_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The channels are direct children of share_items; the tests below use index 0 for the
        // long screenshot, 1 for the mini-program card, 2 for the timeline page, 3 for QQ, 4 for
        // copying the link and 5 for the text share.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.share_items);
        items.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longScreenshotIsSavedThenPreviewed() throws Exception {
        CompanyDetailActivity activity = CompanyPageTest.open(null);
        share(activity, 0);
        Intent[] preview = new Intent[1];
        // The intent is stored inside the lambda because getNextStartedActivity consumes it on the
        // poll that succeeds.
        StandIn.await(() -> (preview[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CompanyScreenShotActivity.class.getName(), preview[0].getComponent().getClassName());
        // EXTRA_FILE names the saved image, which must exist on disk with some content.
        assertTrue(new File(preview[0].getStringExtra("EXTRA_FILE")).length() > 0);
    }

    @Test
    public void longScreenshotLeavesTheContactTabs() throws Exception {
        CompanyDetailActivity activity = CompanyPageTest.open(null);
        RecyclerView list = activity.mFragment.getRecyclerView();
        StandIn.await(() -> CompanyPageTest.texts(list).contains("010-88880001"));
        share(activity, 0);
        // Switching tabs away and back after the screenshot must bring the first tab's phone
        // number back, so the screenshot pass leaves the tabs working.
        TabLayout tabs = list.findViewById(R.id.company_contact_tabs);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        StandIn.await(() -> CompanyPageTest.texts(list).contains("010-88880001"));
    }

    @Test
    public void miniProgramCardReachesWeChat() throws Exception {
        CompanyDetailActivity activity = CompanyPageTest.open(null);
        share(activity, 1);
        StandIn.await(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // The mini-program object carries the page path with the company id; the thumbnail bytes
        // only have to be present.
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("/pages/company/detail/detail?company_id=c2001", card.path);
        assertEquals("星河科技有限公司", req.message.title);
        assertNotNull(req.message.thumbData);
        // WXSceneSession sends to a chat, unlike the timeline scene used by the webpage share.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    /** The logo is fetched from the stand-in's file server; the page goes to the timeline with it as thumbnail. */
    @Test
    public void webpageWithTheLogoReachesTheWeChatTimeline() throws Exception {
        CompanyDetailActivity activity = CompanyPageTest.open(null);
        share(activity, 2);
        StandIn.await(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        WXWebpageObject page = (WXWebpageObject) req.message.mediaObject;
        assertEquals(backend.getHttpBase() + "/web/company/detail?company_id=c2001", page.webpageUrl);
        assertEquals("星河科技有限公司", req.message.title);
        assertEquals("查看公司详情，找到公司里的熟人", req.message.description);
        // Non-empty thumbData shows the fetched logo was put into the message.
        assertTrue(req.message.thumbData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    }

    @Test
    public void qqCopyLinkAndTextShareCarryThePageLink() throws Exception {
        CompanyDetailActivity activity = CompanyPageTest.open(null);
        String link = backend.getHttpBase() + "/web/company/detail?company_id=c2001";
        share(activity, 3);
        // These QQ, copy-link and text-share results are read right after share(), without
        // polling.
        assertEquals("星河科技有限公司", Tencent.getLastShareParams().getString("title"));
        assertEquals(link, Tencent.getLastShareParams().getString("targetUrl"));

        share(activity, 4);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share(activity, 5);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text share joins title, description and link with " \n" between them.
        assertEquals("星河科技有限公司 \n查看公司详情，找到公司里的熟人 \n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

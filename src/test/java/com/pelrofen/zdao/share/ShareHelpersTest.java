/*
 * Checks what the share helpers hand to the QQ and WeChat SDKs: images, job links, team links, the
 * invite from the me tab and a person card. StandIn.recordWeChat captures WeChat requests into
 * sent. QQ shares are read back through Tencent's last recorded parameters, and Tencent.installed
 * decides whether QQ counts as installed. Shares that go through a dialog are reached by pick,
 * which finds the labelled item in the dialog's view tree and clicks it.
 */
package com.pelrofen.zdao.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.persondetails.PersonDetailActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.testing.StandIn;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShareHelpersTest {
    private BackendStandIn backend;
    /** The requests that reached the WeChat SDK's IWXAPI. */
    private List<BaseReq> sent;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        StandIn.loginAs("u1001");
        // Recording starts before any test shares, so sent begins empty in each test.
        sent = StandIn.recordWeChat(true);
    }

    @After
    public void tearDown() throws Exception {
        // Tencent.installed is static, so it is reset for later tests, which then start with QQ
        // not installed.
        Tencent.installed = false;
        StandIn.recordWeChat(false);
        StandIn.loginAs(null);
        StandIn.stop(backend);
    }


    /** The last WeChat request: a webpage with these fields, this scene and a thumbnail. */
    private void assertWebpage(String title, String desc, String url, int scene) {
        // Only the newest request is checked, so call this right after each share.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(title, req.message.title);
        assertEquals(desc, req.message.description);
        // A webpage share must carry a non-empty thumbnail.
        assertTrue(req.message.thumbData.length > 0);
        assertEquals(scene, req.scene);
    }

    /**
     * Idles first so the dialog's views exist, clicks the item whose text matches, then idles so
     * the click's work runs. A missing label makes find return null and the click throw.
     */
    private static void pick(View root, String label) {
        shadowOf(Looper.getMainLooper()).idle();
        find(root, label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Exact text match, first hit depth-first, else null. Unlike SearchJobsTest.withText there is
     * no shown check and no badge stripping.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void imagesGoToQqAsLocalFilesAndToWeChatAsImageMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ImageShare.INSTANCE.shareBitmapToQq(activity, bitmap);
        // Without QQ installed the share stops at a toast.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        Tencent.installed = true;
        // With QQ reported installed, the bitmap is written to a local file whose path is passed
        // as imageLocalUrl.
        ImageShare.INSTANCE.shareBitmapToQq(activity, bitmap);
        Bundle params = Tencent.getLastShareParams();
        assertEquals(5, params.getInt("req_type"));
        File file = new File(params.getString("imageLocalUrl"));
        assertTrue(file.length() > 0);

        ImageShare.INSTANCE.shareBitmapToWeChatSession(bitmap);
        ImageShare.INSTANCE.shareFileToWeChatTimeline(file);
        // The QQ shares added nothing to sent, so these are its first two entries: the session
        // gets image bytes, the timeline gets the file path.
        SendMessageToWX.Req session = (SendMessageToWX.Req) sent.get(0);
        assertTrue(((WXImageObject) session.message.mediaObject).imageData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        SendMessageToWX.Req timeline = (SendMessageToWX.Req) sent.get(1);
        assertEquals(file.getPath(), ((WXImageObject) timeline.message.mediaObject).imagePath);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
    }

    @Test
    public void jobAndTeamLinksReachQqAndWeChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String title = "星河科技有限公司正在招聘产品经理!";
        // The expected link is built by the same URL helper the share uses.
        String jobUrl = HttpClient.WebUrlManager.getJobDetailPage("c2001", "j1");
        JobShare.INSTANCE.shareJobToQq(activity, "星河科技有限公司", "产品经理", "c2001", "j1");
        assertEquals(title, Tencent.getLastShareParams().getString("title"));
        assertEquals(jobUrl, Tencent.getLastShareParams().getString("targetUrl"));
        JobShare.INSTANCE.shareJobToWeChat(activity, "星河科技有限公司", "产品经理", "c2001", "j1");
        // The session and timeline job shares use the same title, description and link, differing
        // only in scene.
        assertWebpage(title, "点击查看可能介绍该工作的熟人", jobUrl, SendMessageToWX.Req.WXSceneSession);
        JobShare.INSTANCE.shareJobToWeChatTimeline(activity, "星河科技有限公司", "产品经理", "c2001", "j1");
        assertWebpage(title, "点击查看可能介绍该工作的熟人", jobUrl, SendMessageToWX.Req.WXSceneTimeline);

        // The team link is parsed with the app's Gson, the same mapping its data would go through.
        TeamShareLinkData link = GsonHelper.getGson().fromJson(
                "{\"url\":\"https://m.site.test/team/t1\",\"title\":\"加入星河团队\",\"desc\":\"一起找客户\"}", TeamShareLinkData.class);
        WeChatLinkShare.INSTANCE.shareLinkToWeChatSession(link);
        assertWebpage("加入星河团队", "一起找客户", "https://m.site.test/team/t1", SendMessageToWX.Req.WXSceneSession);
        WeChatLinkShare.INSTANCE.shareLinkToWeChatTimeline(link);
        assertWebpage("加入星河团队", "一起找客户", "https://m.site.test/team/t1", SendMessageToWX.Req.WXSceneTimeline);
    }

    @Test
    public void meTabInviteOffersWeChatChatAndTimeline() {
        CacheStore.setInitState(1);
        // Starts the home screen at the tab whose layout holds the member and invite entries, then
        // builds it from the recorded intent.
        HomeActivity.startAtTab(RuntimeEnvironment.getApplication(), 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        String title = "我正在使用「找到APP」谈生意找客户，想要邀请你一起使用";
        String url = HttpClient.WebUrlManager.getInviteUrl();
        View invite = home.findViewById(R.id.layout_member_and_spread).findViewById(R.id.constraint_item4);
        invite.performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.share_items);
        // The invite dialog offers exactly two channels.
        assertEquals(2, items.getChildCount());
        pick(items, "微信好友");
        assertWebpage(title, "2亿家公司的老板员工都在用~", url, SendMessageToWX.Req.WXSceneSession);
        // The dialog is opened again for the second channel.
        invite.performClick();
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.share_items), "朋友圈");
        // For the timeline the description is the title itself.
        assertWebpage(title, title, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    /** Copy link and the text intent are run by PersonPageJobsTest.shareCardChannels. */
    @Test
    public void personCardGoesToTheWeChatTimelineWithTheLogoAndToQq() throws Exception {
        PersonDetailActivity.start(RuntimeEnvironment.getApplication(), "u1002");
        PersonDetailActivity activity = Robolectric.buildActivity(PersonDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View title = activity.findViewById(R.id.tool_bar).findViewById(R.id.tv_title);
        // Waits for the person's name in the toolbar title, so the card data has loaded before
        // sharing.
        StandIn.await(() -> "李华".contentEquals(((TextView) title).getText()));
        String url = HttpClient.ApiConfig.getPersonShareUrl("u1002");
        activity.findViewById(R.id.person_share).performClick();
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈");
        // The card title is the name followed by 的名片, and the description is the job title and
        // company joined by " | ".
        assertWebpage("李华的名片", "销售总监 | 远航物流有限公司", url, SendMessageToWX.Req.WXSceneTimeline);
        activity.findViewById(R.id.person_share).performClick();
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ");
        assertEquals("李华的名片", Tencent.getLastShareParams().getString("title"));
        assertEquals("销售总监 | 远航物流有限公司", Tencent.getLastShareParams().getString("summary"));
        assertEquals(url, Tencent.getLastShareParams().getString("targetUrl"));
        // QQ shares are made under the app id the Tencent SDK recorded.
        assertEquals("YOUR_QQ_APP_ID", Tencent.getLastAppId());
    }
}

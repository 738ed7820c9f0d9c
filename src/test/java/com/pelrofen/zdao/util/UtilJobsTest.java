package com.pelrofen.zdao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import com.pelrofen.zdao.account.activity.LoginFlowTest;
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity;
import com.pelrofen.zdao.testing.StandIn;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.standin.AccountRoutes;
import backend.standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    @Test
    public void clipboardCopiesTextAndReadsItBackWhileFresh() {
        // Copying null leaves nothing that the plain-text read returns.
        ClipboardUtil.INSTANCE.copyToClipboard(null);
        assertNull(ClipboardUtil.INSTANCE.getClipboardText(5, ClipDescription.MIMETYPE_TEXT_PLAIN));

        ClipboardUtil.INSTANCE.copyToClipboard("13800000000");

        // A successful copy shows this toast.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // the clipboard service stamps a new clip; Robolectric's leaves it at 0
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        clipboard.getPrimaryClip().getDescription().setTimestamp(System.currentTimeMillis());
        assertEquals("13800000000", ClipboardUtil.INSTANCE.getClipboardText(5, ClipDescription.MIMETYPE_TEXT_PLAIN));
        // A clip that is fresh but plain text gives null when HTML is asked for.
        assertNull(ClipboardUtil.INSTANCE.getClipboardText(5, ClipDescription.MIMETYPE_TEXT_HTML));
        // A first argument of -1 gives null even for this fresh clip.
        assertNull(ClipboardUtil.INSTANCE.getClipboardText(-1, ClipDescription.MIMETYPE_TEXT_PLAIN));
    }

    @Test
    public void highlightQuotesThePatternUnlessItIsARegex() {
        int[] clicked = {0};
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked[0]++;
            }
        };
        // With the regex flag false, "." is quoted and matches only the two literal dots of
        // "a.b.c", at 1 and 3, so the first colour span starts at 1.
        Spanned quoted = HighlightUtil.getHighLightSpanned("a.b.c", ".", Color.RED, false, span);
        ForegroundColorSpan[] colours = quoted.getSpans(0, quoted.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        assertEquals(1, quoted.getSpanStart(colours[0]));
        // each match is clickable, and a click reaches the given span
        ClickableSpan[] clicks = quoted.getSpans(0, quoted.length(), ClickableSpan.class);
        assertEquals(2, clicks.length);
        clicks[0].onClick(new View(RuntimeEnvironment.getApplication()));
        assertEquals(1, clicked[0]);

        // As a regex, "." matches each of the five characters, one colour span each, and a null
        // span adds no click spans.
        Spanned regex = HighlightUtil.getHighLightSpanned("a.b.c", ".", Color.RED, true, null);
        assertEquals(5, regex.getSpans(0, regex.length(), ForegroundColorSpan.class).length);
        assertEquals(0, regex.getSpans(0, regex.length(), ClickableSpan.class).length);

        // The digit runs "12" (1 to 3) and "3" (4 to 5) give two spans, and the first ends at 3.
        Spanned digits = HighlightUtil.getNumberHighLightSpanned("a12b3", Color.RED);
        ForegroundColorSpan[] runs = digits.getSpans(0, digits.length(), ForegroundColorSpan.class);
        assertEquals(2, runs.length);
        assertEquals(3, digits.getSpanEnd(runs[0]));
    }

    @Test
    public void touchSpotIsConsumedOnceWithinTheSlop() {
        // The slop is 8 dp in pixels, so the test depends on the screen density only through
        // dp2px.
        int slop = CommonUtil.dp2px(8F);
        List<Pair<Float, Float>> spots = new ArrayList<>();
        spots.add(new Pair<>(100F, 100F));
        spots.add(new Pair<>(300F, 300F));

        // A touch exactly one slop away on x is not matched, so the bound is exclusive.
        assertFalse(TouchEventUtil.consumeSpot(spots, 100F + slop, 100F));
        // (301, 299) is within the slop of (300, 300), so that spot is consumed and removed,
        // leaving one; the same touch again finds nothing.
        assertTrue(TouchEventUtil.consumeSpot(spots, 301F, 299F));
        assertEquals(1, spots.size());
        assertFalse(TouchEventUtil.consumeSpot(spots, 301F, 299F));
        // A null list or view gives false instead of throwing.
        assertFalse(TouchEventUtil.consumeSpot(null, 0F, 0F));
        assertFalse(TouchEventUtil.isTouchInView(null, 0F, 0F));
    }

    /** Feedback opens the service group's chat; the bug report and the log upload reach the server. */
    @Test
    public void feedbackAndLogUploadReachTheServer() throws Exception {
        BackendStandIn backend = StandIn.start();
        StandIn.loginAs("u1001");
        try {
            LogUploadUtil.openFeedback(RuntimeEnvironment.getApplication());
            assertEquals("客服反馈群", LoginFlowTest.awaitScreen(ChatDetailActivity.class).getStringExtra("title"));
            LogUploadUtil.sendBugReport();
            StandIn.await(() -> "反馈已提交".equals(ShadowToast.getTextOfLatestToast()));
            java.util.TimeZone zone = java.util.TimeZone.getDefault();
            // The default zone is moved to GMT+08:00 only around the upload and restored in
            // finally, so the timestamp check proves the upload does not use local time.
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+08:00"));
            try {
                LogUploadUtil.INSTANCE.uploadLog("log-1.zip");
            } finally {
                java.util.TimeZone.setDefault(zone);
            }
            StandIn.await(() -> AccountRoutes.logUploads(backend).size() == 1);
            com.google.gson.JsonObject log = AccountRoutes.logUploads(backend).get(0).getAsJsonObject();
            assertEquals("log-1.zip", log.getAsJsonObject("device_info").get("log_url").getAsString());
            // the timestamp is UTC, as its Z says, on a device in another zone
            assertTrue(Math.abs(java.time.Instant.parse(log.get("timestamp").getAsString()).toEpochMilli() - System.currentTimeMillis()) < 60000);
        } finally {
            StandIn.loginAs(null);
            StandIn.stop(backend);
        }
    }

    @Test
    public void theAppsStartSetsUpCrashReporting() {
        // These are the values the app's start gave CrashReport: the app id and the channel.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("official", CrashReport.getAppChannel());
    }

    @Test
    public void numberLabelsShortenLargeCounts() {
        // A negative count shows as "0"; counts up to 99999 stay as they are; 123400 becomes
        // 12.3w, one decimal of ten-thousands; 10000000 is capped at 9999w.
        assertEquals("0", UiUtil.formatLabel(-3));
        assertEquals("99999", UiUtil.formatLabel(99999));
        assertEquals("12.3w", UiUtil.formatLabel(123400));
        assertEquals("9999w", UiUtil.formatLabel(10000000));
        assertEquals("500", UiUtil.formatLabel(500L));

        // showLabel switches to 万 at 10000: 15000 gives 1.5万, 1235000 gives 124万 with no decimal,
        // 9990000 gives 999万; the long overload gives the same text.
        assertEquals("0", UiUtil.showLabel(0));
        assertEquals("9999", UiUtil.showLabel(9999));
        assertEquals("1.5万", UiUtil.showLabel(15000));
        assertEquals("124万", UiUtil.showLabel(1235000));
        assertEquals("999万", UiUtil.showLabel(9990000));
        assertEquals("1.5万", UiUtil.showLabel(15000L));
    }
}

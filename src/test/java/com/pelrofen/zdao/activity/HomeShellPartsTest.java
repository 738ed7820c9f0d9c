package com.pelrofen.zdao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.pelrofen.zdao.im.monitorreport.MonitorManager;
import com.pelrofen.zdao.me.activity.MyNoteActivity;
import com.pelrofen.zdao.util.DelayedTaskRunner;
import com.pelrofen.zdao.util.DialogUtil;
import com.pelrofen.zdao.webview.WebUrlChecker;
import com.pelrofen.zdao.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The parts of the home shell and the Me tab that run before HomeActivity and MeFragment enter
 * the build.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellPartsTest {

    @Test
    public void onlyWebAddressesWithAHostAreOpened() {
        assertTrue(WebUrlChecker.isValidUrl("https://example.org/a?b=1"));
        assertTrue(WebUrlChecker.isValidUrl("http://127.0.0.1:8080/yemai/h5/vip/index"));
        assertFalse(WebUrlChecker.isValidUrl(null));
        assertFalse(WebUrlChecker.isValidUrl(""));
        assertFalse(WebUrlChecker.isValidUrl("javascript:alert(1)"));
        assertFalse(WebUrlChecker.isValidUrl("file:///data/data/x"));
    }

    @Test
    public void monitorUnreadCountIsKeptAndReadAgainAfterClearReport() {
        MonitorManager.getInstance().setUnreadCount(1);
        MonitorManager.getInstance().clearReport();
        assertEquals(1, MonitorManager.getInstance().getUnreadCount());
        MonitorManager.getInstance().setUnreadCount(0);
        assertEquals(0, MonitorManager.getInstance().getUnreadCount());
    }

    @Test
    public void delayedTasksRunOnTheMainThreadLater() throws Exception {
        final boolean[] onMain = {false};
        Thread worker = new Thread(() -> DelayedTaskRunner.getExecutor().execute(
                () -> onMain[0] = Looper.myLooper() == Looper.getMainLooper()));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onMain[0]);
    }

    @Test
    public void startupDialogShowsOncePerVersion() {
        Activity activity = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        DialogUtil.showStartupDialog(activity);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(first);
        assertTrue(first.isShowing());
        first.dismiss();
        ShadowDialog.reset();
        DialogUtil.showStartupDialog(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void webScreenOpensTheAddressItWasGiven() {
        Activity from = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        WebViewActivity.start(from, "http://127.0.0.1/yemai/h5/vip/index");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1/yemai/h5/vip/index", shadowOf((android.webkit.WebView) web.findViewById(com.pelrofen.zdao.pro.R.id.web_view)).getLastLoadedUrl());
    }
}

/*
 * Tests of ISShare.share under Robolectric, covering every way a share can end. Each test
 * registers fake text/plain send targets in the shadow package manager, or none, and then shares
 * the same SharedData. It checks the result: a toast when there is no target, a direct start for
 * one target, a chooser dialog for several with the excluded ones left out, and the WeChat route
 * through WXEntryActivity. The shared callback writes its intercept and error calls into events in
 * order, and the tests read that list.
 */
package com.pelrofen.zdao.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private final SharedData data = new SharedData("标题", "内容", "https://m.site.test/p");
    private final List<String> events = new ArrayList<>();
    /**
     * interceptShare returns false, and the tests still see the chosen target started, so false
     * lets the share go on.
     */
    private final ISShare.ShareCallback callback = new ISShare.ShareCallback() {
        @Override
        public boolean interceptShare(String activityName, SharedData data, String shareContent) {
            events.add("intercept " + activityName + " " + shareContent);
            return false;
        }

        @Override
        public void onShareError(int errorCode, String errorMessage, String activityName) {
            events.add("error " + activityName);
        }
    };

    /**
     * Registers an activity that resolves an ACTION_SEND intent with the default category and
     * text/plain, so it only answers a query for that kind of intent; the label is the class name.
     */
    private static void addShareApp(String pkg, String name) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = name;
        info.nonLocalizedLabel = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void shareWithoutTargetsSaysSo() {
        // No addShareApp call here, so no activity resolves the send intent and the "no app" toast
        // is the only result.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ISShare.share(activity, data, ISShare.Options.get().mimeType("text/plain"), callback);
        assertEquals("没有可以分享的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneTargetIsStartedWithTheText() {
        addShareApp("app.one", "app.one.Share");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ISShare.share(activity, data, ISShare.Options.get().mimeType("text/plain"), callback);
        // With exactly one target there is no chooser, and the target is started at once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("app.one.Share", started.getComponent().getClassName());
        assertEquals("内容\nhttps://m.site.test/p", started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void severalTargetsAreOfferedLessTheExcludedOnes() {
        addShareApp("app.one", "app.one.Share");
        addShareApp("app.two", "app.two.Share");
        addShareApp("app.three", "app.three.Share");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ISShare.share(activity, data, ISShare.Options.get().mimeType("text/plain")
                .exclude(new String[]{"app.two.Share"}), callback);
        // Runs the main looper's pending work before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Three apps less the excluded app.two.Share leaves two rows, app.one then app.three, so
        // item 1 is app.three.Share.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("intercept app.three.Share 内容\nhttps://m.site.test/p", events.get(0));
        assertEquals("app.three.Share", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void directShareGoesThroughWeChatAndReportsItsFailure() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No target is registered, yet WXEntryActivity is started, so direct("wechat") does not go
        // through the package manager query.
        ISShare.share(activity, data, ISShare.Options.get().direct("wechat"), callback);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());

        // Creating WXEntryActivity from the started intent runs the WeChat step; the callback gets
        // its error with "wechat" as the activity name and the entry activity finishes itself.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, started).setup().get();
        // WeChat is not installed here
        assertEquals("error wechat", events.get(events.size() - 1));
        assertTrue(entry.isFinishing());
    }
}

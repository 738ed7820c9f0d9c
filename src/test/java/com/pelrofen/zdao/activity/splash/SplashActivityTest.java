/*
 * Checks that SplashActivity is the app's launcher entry and that running it marks the app as
 * initialised: CacheStore's init state starts at 0 in a fresh test environment and must read 1
 * once the splash has been set up. After setup the application must report itself in the
 * foreground, with the splash as its resumed activity.
 */
package com.pelrofen.zdao.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.cache.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherStartsTheSplashAndMarksTheAppInitialised() {
        // The test application is ZDaoApplicationLike, whose isInBackground and getResumedActivity
        // are checked below.
        ZDaoApplicationLike app = (ZDaoApplicationLike) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // The first activity matching MAIN and LAUNCHER for this package must be the splash.
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);
        assertEquals(0, CacheStore.getInitState());

        // setup() runs the splash through create, start and resume, the point by which the init
        // state must have changed.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(1, CacheStore.getInitState());
        assertTrue(!app.isInBackground());
        assertEquals(controller.get(), app.getResumedActivity());
    }
}

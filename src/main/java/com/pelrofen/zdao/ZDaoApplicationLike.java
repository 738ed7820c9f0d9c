/*
 * Sets up the process at launch and then follows the activity lifecycle. onCreate stores the
 * instance, starts crash reporting and sets its channel, records the launch time and version name,
 * registers itself for lifecycle callbacks and loads the share keys. The static getters read the
 * stored instance, so they work only once onCreate has run. The callbacks keep a count of started
 * activities and the last resumed activity, which isInBackground and getResumedActivity read.
 */
package com.pelrofen.zdao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelrofen.zdao.share.ISShare;
import com.pelrofen.zdao.util.CrashReportUtil;

/**
 * The app's Application: holds the app context and the process-wide launch values, and tracks
 * which activity is resumed and whether any activity is started.
 */
public class ZDaoApplicationLike extends Application implements Application.ActivityLifecycleCallbacks {
    private static ZDaoApplicationLike instance;

    public static String mRealVersion = "";
    public static String mDevicesId;
    public static long mLastLaunchTime;
    public static String mVenderId = "official";

    private int startedActivities;
    private Activity resumedActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance and getAppContext read this field; until it is set, getAppContext fails on a
        // null instance.
        instance = this;
        CrashReportUtil.initBugly();
        CrashReportUtil.setAppChannel();
        mLastLaunchTime = System.currentTimeMillis();
        try {
            // If the package lookup fails, mRealVersion keeps its empty default.
            mRealVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        registerActivityLifecycleCallbacks(this);
        ISShare.loadAppKeys(this, "share_keys.json");
    }

    public static ZDaoApplicationLike getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * True while no activity of the app is started.
     */
    public boolean isInBackground() {
        return startedActivities <= 0;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and stopped adjust the count: A started (1), B started (2), A stopped (1) is
        // still foreground; B stopped (0) is background.
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the pausing activity is the one recorded, so a pause that arrives after
        // another activity's resume leaves the newer one in place.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

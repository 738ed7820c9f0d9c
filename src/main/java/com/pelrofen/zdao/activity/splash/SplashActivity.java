/*
 * Launch screen that records the init state as 1 in CacheStore, opens home and closes itself.
 */
package com.pelrofen.zdao.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.pro.R;

/**
 * The launcher: marks the app initialised and opens home.
 */
public class SplashActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The init state is stored before home is opened.
        CacheStore.setInitState(1);
        HomeActivity.start(this);
        // Finishing right away drops the splash from the back stack, so going back from home does
        // not return to it.
        finish();
    }
}

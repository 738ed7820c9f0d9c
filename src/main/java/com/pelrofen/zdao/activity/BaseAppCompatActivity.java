package com.pelrofen.zdao.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens. Setting the content view runs handleIntent with the
 * starting intent and then initViews, so a subclass reads its extras before it binds its views.
 * A new intent delivered to a running screen goes through handleIntent as well.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Set by a screen whose back press leaves the app: finishing it then closes every screen of
     * the task.
     */
    private boolean exitByBack;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        handleIntent(getIntent());
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Reads the extras of the intent the screen was started or brought back with; runs before
     * initViews.
     */
    public void handleIntent(Intent intent) {
    }

    /**
     * Binds the views of the content view; runs right after setContentView.
     */
    public void initViews() {
    }

    /**
     * Views every screen shares; the home shell has none of its own, so nothing is bound here.
     */
    protected void initBaseViews() {
    }

    public void setExitByBack(boolean exitByBack) {
        this.exitByBack = exitByBack;
    }

    @Override
    public void finish() {
        if (exitByBack) {
            finishAffinity();
        } else {
            super.finish();
        }
    }
}

/*
 * Base screen for relationship pages that ties a presenter's lifetime to the activity. onCreate
 * reads the launching intent, inflates the layout, creates and attaches the presenter, runs view
 * and then data setup, and styles the status bar last. onDestroy detaches the presenter.
 * Subclasses supply every step through the abstract hooks below.
 */
package com.pelrofen.zdao.relationship.main.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.util.StatusBarUtil;

public abstract class BaseRelationActivity<T extends BaseRelationPresenter> extends AppCompatActivity {
    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and before the presenter exists, so a subclass's handleIntent
        // cannot use views or the presenter yet.
        handleIntent(getIntent());
        setContentView(getLayoutResId());
        presenter = createPresenter();
        presenter.attach(this);
        initView();
        initData();
        setStatusBarMode(false);
        StatusBarUtil.setStatusBar(this, false, true);
    }

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void handleIntent(Intent intent);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void setStatusBarMode(boolean black);

    protected abstract T createPresenter();
}

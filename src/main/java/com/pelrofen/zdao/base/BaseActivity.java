package com.pelrofen.zdao.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelrofen.zdao.activity.BaseAppCompatActivity;

/**
 * A screen built from one layout, with the hooks of BaseFragment and BaseAppCompatActivity:
 * parseArguments with the starting intent's extras (only when there are extras), initViews,
 * then initData.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {

    protected abstract int getLayoutResId();

    protected void parseArguments(Bundle bundle) {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initData();
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            parseArguments(intent.getExtras());
        }
    }

    /**
     * Sets listener on the view with the id, if the layout has one.
     */
    public void setClickListeners(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}

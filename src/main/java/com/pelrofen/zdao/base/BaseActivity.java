package com.pelrofen.zdao.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity built from one layout in three steps: the intent's extras are read first
 * (parseArguments, initExtras and initData(Bundle) get them, or an empty Bundle), then the layout
 * is set, then initView and initData run.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The layout of the screen; by default getLayoutResId.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void parseArguments(Bundle arguments) {
    }

    protected void initExtras(Bundle bundle) {
    }

    protected void initData(Bundle bundle) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setClickListeners(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        parseArguments(extras);
        initExtras(extras);
        initData(extras);
        setContentView(getLayoutId());
        initView();
        initData();
    }
}

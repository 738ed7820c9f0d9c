package com.pelrofen.zdao.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.content.Intent;
import com.pelrofen.zdao.activity.BaseAppCompatActivity;

/**
 * A screen built from one layout in three steps after setContentView: initExtras (the intent
 * extras, an empty Bundle when there are none), initView, then initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected void initExtras(Bundle bundle) {
    }

    protected abstract void initView();

    protected void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Bundle extras = getIntent().getExtras();
        initExtras(extras == null ? new Bundle() : extras);
        initView();
        initData();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void parseArguments(Bundle arguments) {
    }

    protected void initData(Bundle bundle) {
    }

    protected void setClickListeners(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            parseArguments(intent.getExtras());
        }
    }
}

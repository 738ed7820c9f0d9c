package com.pelrofen.zdao.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen built in steps: the intent's extras (parseArguments), the layout (getLayoutId), the
 * views (initView), then the data (initData).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    /**
     * The intent's extras; an empty bundle when there are none.
     */
    protected void parseArguments(Bundle arguments) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        parseArguments(extras != null ? extras : new Bundle());
        setContentView(getLayoutId());
        initView();
        initData();
    }

    /**
     * The same listener for each view id given.
     */
    protected void setClickListeners(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}

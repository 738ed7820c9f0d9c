/*
 * Shows the settings page on the shared simple-page layout, with the settings title in the toolbar
 * and a back arrow that closes it. start opens the page from any context.
 */
package com.pelrofen.zdao.me.activity.settings;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.StatusBarUtil;

/**
 * The app's settings.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        StatusBarUtil.setStatusBar(this, false, true);
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(R.string.page_title_setting);
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        if (!(context instanceof android.app.Activity)) {
            // Android expects FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity, such as the application, since there is no existing task to
            // put it in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

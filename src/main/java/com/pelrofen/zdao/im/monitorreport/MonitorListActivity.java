/*
 * A titled page with a back arrow for the user's monitored companies. start() opens it with the
 * tab to show first and adds the new-task flag when the context is not an activity.
 */
package com.pelrofen.zdao.im.monitorreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.StatusBarUtil;

/**
 * The companies the user monitors, for a user who monitors and follows none yet.
 */
public class MonitorListActivity extends AppCompatActivity {

    private static final String EXTRA_TAB = "EXTRA_TAB";

    /**
     * tab: the list shown first (0: the monitored companies).
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, MonitorListActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // Starting from a non-activity context needs its own task; from an activity, the page
        // joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        // Sets up the status bar for this page before the toolbar title is filled.
        StatusBarUtil.setStatusBar(this, false, true);
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(R.string.page_title_monitor_list);
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
    }
}

/*
 * Opens a page that shows only a toolbar, titled with the notes string, and a back arrow that
 * finishes it; start launches it from an activity.
 */
package com.pelrofen.zdao.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.StatusBarUtil;

/**
 * The user's notes.
 */
public class MyNoteActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyNoteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_page);
        StatusBarUtil.setStatusBar(this, false, true);
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(R.string.page_title_my_note);
        // The lambda only finishes, so this page leaves the back stack when the arrow is tapped.
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
    }
}

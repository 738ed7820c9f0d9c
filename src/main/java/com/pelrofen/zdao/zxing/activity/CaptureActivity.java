package com.pelrofen.zdao.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.StatusBarUtil;

/**
 * The QR code scanner screen.
 */
public class CaptureActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        StatusBarUtil.setStatusBar(this, false, true);
        ((TextView) findViewById(R.id.tv_toolbar_center)).setText(R.string.page_title_capture);
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
    }
}

package com.pelrofen.zdao.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.persondetails.PersonDetailActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.webview.WebViewActivity;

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
        String result = getIntent().getStringExtra(EXTRA_RESULT);
        if (result != null) {
            handleResult(result, getIntent().getStringExtra(EXTRA_ID_KEY));
            finish();
        }
    }

    private static final String EXTRA_RESULT = "result";
    private static final String EXTRA_ID_KEY = "id_key";

    /**
     * Handles a code read elsewhere (a QR code in a photo) as if scanned here: a profile link,
     * whose person id is the query parameter idKey, opens that person. extras go along on the
     * intent.
     */
    public static void start(Activity activity, String result, String idKey, Bundle extras) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_RESULT, result);
        intent.putExtra(EXTRA_ID_KEY, idKey);
        activity.startActivity(intent);
    }

    /**
     * Handles a code read elsewhere that is a page of the app's site (a group's code): the page
     * opens in the app.
     */
    public static void startSimple(Activity activity, String result, Bundle extras) {
        start(activity, result, null, extras);
    }

    private void handleResult(String result, String idKey) {
        if (idKey == null) {
            WebViewActivity.start(this, result);
            return;
        }
        String cpId = Uri.parse(result).getQueryParameter(idKey);
        if (TextUtils.isEmpty(cpId)) {
            CommonUtil.showToast(R.string.uuid_expire);
            return;
        }
        PersonDetailActivity.start(this, cpId);
    }
}

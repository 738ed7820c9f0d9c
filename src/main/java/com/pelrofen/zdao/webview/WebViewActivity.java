/*
 * Hosts one WebView that loads the URL from the EXTRA_URL extra, with JavaScript and DOM storage
 * on, and copies each page's title into the toolbar. Both start methods build the same intent. The
 * protected one takes the class to launch, so a subclass can start itself with its own URL. Back
 * steps through the page history before closing, and the WebView is destroyed with the activity.
 */
package com.pelrofen.zdao.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.StatusBarUtil;


/**
 * Shows one web page of the app, titled with the page's title.
 */
public class WebViewActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "EXTRA_URL";

    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        StatusBarUtil.setStatusBar(this, false, true);
        TextView titleView = findViewById(R.id.tv_toolbar_center);
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Every title the page reports replaces the toolbar text, so it follows
                // navigation.
                titleView.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Back goes back in the page's history first.
     */
    @Override
    public void onBackPressed() {
        // The field is set only in onCreate, hence the null check.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView before the activity itself is torn down; the field is not used
            // after this.
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens the url in page, a screen of the app that shows one web page.
     */
    protected static void start(Context context, Class<? extends WebViewActivity> page, String url) {
        // page names the activity to launch, so a subclass runs this class's onCreate with its own
        // URL unless it overrides it.
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

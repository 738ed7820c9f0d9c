/*
 * Builds the terms line from a fixed prefix and two clickable links joined by a fixed word. Each
 * link logs a click for the given page and opens the web base address plus its path.
 */
package com.pelrofen.zdao.account;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.webview.WebViewActivity;

/**
 * The terms line of the login screens, with links to the user agreement and the privacy policy.
 */
public class PolicyUtil {

    /**
     * page: the screen's name in the log ("codelogin", "codeverify", "pwdlogin").
     */
    public static void setTermsPolicy(TextView view, String page) {
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        appendLink(text, "《用户协议》", "agreement", page);
        text.append("和");
        appendLink(text, "《隐私政策》", "privacy", page);
        view.setText(text);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLink(SpannableStringBuilder text, String label, final String path, final String page) {
        // start is read before the append, so the span covers exactly the label. For example,
        // after the 7-character prefix the 6-character first label gets the span from 7 to 13.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The action name is "click_" plus the path, for example "click_privacy". The URL
                // uses the same path.
                LogAgent.action(page, "click_" + path);
                WebViewActivity.start(widget.getContext(), HttpClient.ApiConfig.webBase() + path);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

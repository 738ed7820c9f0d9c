/*
 * Shows the update prompt: start packs the two flags into the intent, and onCreate reads them back
 * to set the main button's text and whether the later button appears. Pressing the main button
 * asks the system to open the app's store page by package name.
 */
package com.pelrofen.zdao.appupdate.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Offers the new app version: the install button opens the app's page in the store.
 */
public class UpdateAppActivity extends AppCompatActivity {
    private static final String EXTRA_INSTALL = "EXTRA_INSTALL";
    private static final String EXTRA_CANCELABLE = "EXTRA_CANCELABLE";

    /**
     * install: the new version is ready, so the button says install rather than update.
     * cancelable: the user may put it off.
     */
    public static void start(Context context, boolean install, boolean cancelable) {
        Intent intent = new Intent(context, UpdateAppActivity.class);
        intent.putExtra(EXTRA_INSTALL, install);
        intent.putExtra(EXTRA_CANCELABLE, cancelable);
        // Starting an activity from a context that is not an Activity needs a new task, or Android
        // refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        boolean install = getIntent().getBooleanExtra(EXTRA_INSTALL, false);
        // Missing extras mean update rather than install and a prompt the user may dismiss.
        boolean cancelable = getIntent().getBooleanExtra(EXTRA_CANCELABLE, true);
        TextView okButton = findViewById(R.id.btn_update);
        okButton.setText(install ? R.string.update_install_now : R.string.update_update_now);
        okButton.setOnClickListener(v -> openStore());
        View laterButton = findViewById(R.id.btn_later);
        laterButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        laterButton.setOnClickListener(v -> finish());
    }

    private void openStore() {
        try {
            // finish runs only after the store opened; when no app handles the market link the
            // start throws, the message shows and the prompt stays.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            finish();
        } catch (Exception e) {
            CommonUtil.showMessage(getString(R.string.update_no_app_store));
        }
    }
}

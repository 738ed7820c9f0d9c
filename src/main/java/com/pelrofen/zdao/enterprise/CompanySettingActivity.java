/*
 * Shows the settings screen of one company. It is reached only through the static Launcher, which
 * packs the company id into the intent. onCreate reads the id back from that extra to display it
 * and wires the back arrow to close the screen.
 */
package com.pelrofen.zdao.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * Settings of one company page. Opened through instance.openSettings(activity, companyId).
 */
public class CompanySettingActivity extends AppCompatActivity {
    private static final String EXTRA_COMPANY_ID = "EXTRA_COMPANY_ID";

    /**
     * Launcher holds no state, so the one shared instance serves every caller.
     */
    public static final Launcher instance = new Launcher();

    public static class Launcher {
        /**
         * An empty company id opens nothing.
         */
        public void openSettings(Activity activity, String companyId) {
            // A null activity or an empty id returns silently, so the caller gets neither a screen
            // nor an error.
            if (activity == null || CommonUtil.isEmpty(companyId)) {
                return;
            }
            Intent intent = new Intent(activity, CompanySettingActivity.class);
            intent.putExtra(EXTRA_COMPANY_ID, companyId);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_setting);
        findViewById(R.id.btn_back_arrow).setOnClickListener(v -> finish());
        // The id shown comes from the extra that openSettings wrote under the same key.
        TextView idText = findViewById(R.id.tv_company_id);
        idText.setText("企业编号：" + getIntent().getStringExtra(EXTRA_COMPANY_ID));
    }
}

/*
 * Certification screen offering person-ID and company entries plus a skip action, open only to
 * logged-in users. onCreate sends a logged-out user to login and finishes before any view is
 * built. certificationFromType, read from the intent in fillTexts, sets how skip and back behave.
 * With 0, back works and skip just finishes; with 1, back is blocked and skip finishes the login
 * flow before closing; any other value blocks back and makes skip do nothing.
 */
package com.pelrofen.zdao.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.AccountNavigator;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.view.InputTextLayout;

@Deprecated
public class RealNameCertificationActivity extends AppCompatActivity implements View.OnClickListener {
    private InputTextLayout personIdLayout;

    private InputTextLayout companyLayout;

    private TextView skipView;

    /**
     * Defaults to 0, so a missing extra or a missing intent gives the behaviour where back works.
     */
    public int certificationFromType = 0;


    private void fillTexts() {
        if (getIntent() != null) {
            certificationFromType = getIntent().getIntExtra("EXTRA_CERTIFICATION_FROM_TYPE", 0);
        }
        personIdLayout.setTitle(CommonUtil.getString(R.string.person_id_certification));
        companyLayout.setTitle(CommonUtil.getString(R.string.company_certification));
    }

    private void initViews() {
        skipView = findViewById(R.id.tv_skip);
        personIdLayout = findViewById(R.id.input_person_id_certification);
        companyLayout = findViewById(R.id.input_company_certification);
        // Both certification rows use this listener, but onClick acts only on the skip view.
        companyLayout.setOnClickListener(this);
        personIdLayout.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (certificationFromType == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip) {
            if (certificationFromType == 0) {
                finish();
            } else if (certificationFromType == 1) {
                AccountNavigator.finishLogin(this);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes before setContentView, and the return keeps the views from being built
        // for a finishing activity.
        if (!AccountManager.getInstance().isUserLoggedIn()) {
            AccountManager.getInstance().startLogin(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_real_name_certification);
        // initViews must come before fillTexts, which sets titles on the layouts that initViews
        // finds.
        initViews();
        fillTexts();
        StatusBarUtil.setStatusBarColor(this, false, true, CommonUtil.getColor(R.color.color_white));

    }


}

/*
 * Hosts the visitor list of one person or company. start packs the host id and visitor type into
 * the intent, and onCreate reads them back, titles the toolbar and adds a VisitorFragment to the
 * frame. Back navigation, from the toolbar arrow or the system back key, first goes through
 * showApnDialog. For company hosts whose id passes CommonUtil.isApn, that can open a confirm
 * dialog, and the activity then closes only when the user confirms.
 */
package com.pelrofen.zdao.relationship.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.DialogUtil;
import com.pelrofen.zdao.util.LogUtil;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.view.dialog.CommonDialog;

public class VisitorActivity extends AppCompatActivity {

    private VisitorFragment visitorFragment;
    private String hostId;
    private int visitorType;

    /**
     * The visitors of hostId: type 1 a person's, 2 a company's (VisitorType).
     */
    public static void start(Context context, String hostId, int visitorType) {
        // These keys must match the literals onCreate reads; VisitorFragment declares the same two
        // strings as constants.
        context.startActivity(new Intent(context, VisitorActivity.class)
                .putExtra("EXTRA_HOST_ID", hostId)
                .putExtra("EXTRA_VISITOR_TYPE", visitorType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        StatusBarUtil.setStatusBar(this, false, true);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        Intent intent = getIntent();
        // A missing extra falls back to the person type, so an intent without a type shows person
        // visitors.
        visitorType = intent.getIntExtra("EXTRA_VISITOR_TYPE", VisitorType.PERSON.getValue());
        hostId = intent.getStringExtra("EXTRA_HOST_ID");
        toolbar.findViewById(R.id.btn_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showApnDialog returns true when a dialog took over, and then closing waits for
                // its confirm callback.
                if (!showApnDialog()) {
                    finish();
                }
            }
        });
        TextView mToolbarCenterTextView = toolbar.findViewById(R.id.tv_toolbar_center);
        // Every value other than the person value gets the company title, e.g. type 2 shows
        // company_visitor.
        mToolbarCenterTextView.setText(CommonUtil.getString(visitorType == VisitorType.PERSON.getValue() ? R.string.person_visitor : R.string.company_visitor));
        visitorFragment = VisitorFragment.newInstance(visitorType,hostId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.view_frame, visitorFragment);

        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including a return from another screen, under a page name chosen
        // by the visitor type.
        LogAgent.pageView(visitorType == VisitorType.PERSON.getValue() ? "person_visitors" : "company_visitors");
    }

    /**
     * Returns the result of DialogUtil.showConfirmDialog for a company host whose id is an APN,
     * and false in every other case.
     */
    private boolean showApnDialog() {
        // The emptiness check runs before isApn, so isApn is never called with a null or empty id.
        if (VisitorType.COMPANY.getValue() == visitorType && !CommonUtil.isEmpty(hostId) && CommonUtil.isApn(hostId)) {
            LogUtil.error("VisitorActivity", "弹出APN窗口");
            return DialogUtil.showConfirmDialog(this, DialogUtil.TYPE_APN, new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Logs the confirm click before the activity closes.
                    LogAgent.action("apn_alert", "apn_alert_click", LogAgent.json().add("from_pageid", 4).add("is_allow", 0).get());
                    finish();
                }
            });
        }
        // False lets the caller close the screen normally.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!showApnDialog()) {
            super.onBackPressed();
        }
    }
}

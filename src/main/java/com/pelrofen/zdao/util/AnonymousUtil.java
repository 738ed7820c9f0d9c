package com.pelrofen.zdao.util;

import android.view.View;

import com.pelrofen.zdao.account.AccountManager;

/**
 * The stealth-visit bar at the bottom of a person or company page: shown to logged-in users who
 * have not switched stealth visits on, hidden again after a while.
 */
public class AnonymousUtil {
    private static final long SHOW_TIME = 5000;

    public enum TYPE {
        PERSON,
        COMPANY
    }

    private final TYPE type;
    private final View bottomLayout;
    private final String companyId;
    private final String cpId;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            bottomLayout.setVisibility(View.GONE);
        }
    };
    private boolean released;

    public AnonymousUtil(TYPE type, View bottomLayout, String companyId, String cpId) {
        this.type = type;
        this.bottomLayout = bottomLayout;
        this.companyId = companyId;
        this.cpId = cpId;
    }

    /**
     * Asks the server for the user's stealth state; the bar shows only when it is off. Not shown
     * on the user's own page.
     */
    public void start() {
        if (bottomLayout == null) {
            return;
        }
        bottomLayout.setVisibility(View.GONE);
        AccountManager manager = AccountManager.getInstance();
        if (!manager.isUserLoggedIn() || (type == TYPE.PERSON && CommonUtil.isEqual(cpId, manager.getCpId()))) {
            return;
        }
        manager.fetchAnonymousState(new AccountManager.AnonymousStateCallback() {
            @Override
            public void onResult(boolean state) {
                if (released || state) {
                    return;
                }
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.removeCallbacks(hideTask);
                bottomLayout.postDelayed(hideTask, SHOW_TIME);
            }
        });
    }

    public void release() {
        released = true;
        if (bottomLayout != null) {
            bottomLayout.removeCallbacks(hideTask);
        }
    }
}

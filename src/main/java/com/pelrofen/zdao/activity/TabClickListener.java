/*
 * Turns a tap on a home tab into a tab switch: onClick reads the tab index from the view tag,
 * stores it in the activity's currentPosition and runs TabSwitchCallback when AccountManager
 * reports the user may open that tab. The tap times kept here let the callback detect double taps.
 */
package com.pelrofen.zdao.activity;

import android.view.View;

import com.pelrofen.zdao.account.AccountManager;

class TabClickListener implements View.OnClickListener {
    /**
     * Time of the last tap on the already selected home tab, read by TabSwitchCallback to detect a
     * second tap within 300 ms.
     */
    long lastHomeTapTime;
    long lastMessageTapTime;
    final HomeActivity homeActivity;

    TabClickListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer index that HomeActivity.initViews set on each tab view.
        int index = ((Integer) view.getTag()).intValue();
        this.homeActivity.currentPosition = index;
        String tabName = getTabName(index);
        AccountManager.LoginCallback callback = new TabSwitchCallback(this);
        // The callback runs here only when checkLogin returns true; otherwise the tab stays as it
        // is.
        if (AccountManager.getInstance().checkLogin(this.homeActivity, tabName)) {
            callback.onSuccess();
        }
    }

    private String getTabName(int index) {
        switch (index) {
            case 0:
                return "main_tab";
            case 1:
                return "contacts_tab";
            case 2:
                return "message_tab";
            case 3:
                return "discover_tab";
            case 4:
                return "message_tab";
            default:
                return "main_tab";
        }
    }
}

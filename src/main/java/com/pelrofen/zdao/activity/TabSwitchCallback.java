/*
 * Switches the home screen to the tab index stored in currentPosition once a tab tap has passed
 * the login check, and turns a quick repeat tap on the selected home or message tab into that
 * fragment's double-tap action. It reads and writes state on the TabClickListener and on its
 * HomeActivity.
 */
package com.pelrofen.zdao.activity;

import com.google.android.material.tabs.TabLayout;
import com.pelrofen.zdao.account.AccountManager;

class TabSwitchCallback implements AccountManager.LoginCallback {
    final TabClickListener tabClickListener;

    TabSwitchCallback(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    @Override
    public void onSuccess() {
        boolean isSameTab;
        // Compared before tab.select() below, because selecting the tab changes the selected
        // position and the comparison would then always match.
        if (tabClickListener.homeActivity.currentPosition == tabClickListener.homeActivity.tabLayout.getSelectedTabPosition()) {
            isSameTab = true;
        } else {
            isSameTab = false;
        }
        TabLayout.Tab tab = tabClickListener.homeActivity.tabLayout.getTabAt(tabClickListener.homeActivity.currentPosition);
        if (tab != null) {
            tab.select();
        }

        // Moves the pager to the tapped page; its page-change listener in HomeActivity then
        // restyles the tabs.
        tabClickListener.homeActivity.viewPager.setCurrentItem(tabClickListener.homeActivity.currentPosition);
        // a second tap on the already selected tab within 300 ms counts as a double tap
        if (isSameTab) {
            if (tabClickListener.homeActivity.currentPosition == 0) {
                // The double-tap action runs only if the home fragment has been created; the tap
                // time is recorded either way, so a third quick tap can act again.
                if (System.currentTimeMillis() - tabClickListener.lastHomeTapTime < 300 && tabClickListener.homeActivity.pagerAdapter.homeFragment != null) {
                    tabClickListener.homeActivity.pagerAdapter.homeFragment.onTabDoubleClick();
                }
                tabClickListener.lastHomeTapTime = System.currentTimeMillis();
            } else if (tabClickListener.homeActivity.currentPosition == 2) {
                if (System.currentTimeMillis() - tabClickListener.lastMessageTapTime < 300 && tabClickListener.homeActivity.pagerAdapter.messageFragment != null) {
                    tabClickListener.homeActivity.pagerAdapter.messageFragment.onTabDoubleClick();
                }
                tabClickListener.lastMessageTapTime = System.currentTimeMillis();
            }
        }
    }
}

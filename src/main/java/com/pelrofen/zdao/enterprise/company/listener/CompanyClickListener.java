package com.pelrofen.zdao.enterprise.company.listener;

import androidx.fragment.app.Fragment;

import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.enterprise.company.contact.CompanyHomeFragment;
import com.pelrofen.zdao.enterprise.company.data.CompanyDetailData;

/**
 * Actions of the company page's cards that reach beyond one card: going to the contacts entry,
 * reloading the contacts, and permission answers for what the cards host.
 */
public class CompanyClickListener {
    private final CompanyDetailActivity activity;
    private final CompanyDetailData presenter;

    public CompanyClickListener(CompanyDetailActivity activity, CompanyDetailData presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    private CompanyHomeFragment homeFragment() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        return fragment instanceof CompanyHomeFragment ? (CompanyHomeFragment) fragment : null;
    }

    /**
     * Scrolls the page to its contacts entry.
     */
    public void scrollToContact() {
        CompanyHomeFragment fragment = homeFragment();
        if (fragment != null) {
            fragment.scrollToContact();
        }
    }

    /**
     * Reloads the contactable employees. Without force it waits for the company to be loaded,
     * whose load fetches them anyway.
     */
    public void refreshContacts(boolean force) {
        if (force || presenter.getCompany() != null) {
            presenter.loadContacts(presenter.getCompanyId());
        }
    }

    /**
     * Permission answers go on to the page's fragments, which asked for them.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CompanyHomeFragment fragment = homeFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

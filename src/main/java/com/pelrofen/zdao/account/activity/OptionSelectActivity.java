/*
 * Edits one profile text: a company, a position or a department. An integer type indexes both
 * FIELDS and TITLES. startForResult stores the type, the current text and two flags in the intent,
 * and save reads them back. save first checks the text with InputValidator when asked. It then
 * either reports success at once, leaving the saving to the caller, or sends the text to
 * updateProfile under the field name. fillResult adds the type to the result, plus a null EXTRA_ID
 * when the type is company.
 */
package com.pelrofen.zdao.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.entity.SuggestCompanyEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.InputValidator;

/**
 * Picks the user's company (type 0), position (1) or department (2). The result carries EXTRA_TYPE,
 * EXTRA_NAME and, for a company, EXTRA_ID (the company id, when known).
 */
public class OptionSelectActivity extends EditFieldActivity {
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_NAME = "EXTRA_NAME";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_VALIDATE = "extra_validate";
    private static final String EXTRA_SAVE = "extra_save";
    /**
     * FIELDS and TITLES are parallel arrays indexed by type: 0 is company, 1 is position and 2 is
     * department.
     */
    private static final String[] FIELDS = {"company", "position", "department"};
    private static final int[] TITLES = {R.string.option_company_title, R.string.option_position_title, R.string.option_department_title};

    /**
     * validate: the text is checked before it is taken; save: it is saved to the profile at once
     * (otherwise the caller saves it); recommend: companies offered for the choice, may be null.
     */
    public static void startForResult(Activity activity, int type, String current, int requestCode,
                                      boolean validate, boolean save, SuggestCompanyEntity recommend) {
        Intent intent = new Intent(activity, OptionSelectActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NAME, current);
        intent.putExtra(EXTRA_VALIDATE, validate);
        intent.putExtra(EXTRA_SAVE, save);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithRecommend(Activity activity, int type, String current, int requestCode,
                                          SuggestCompanyEntity recommend) {
        startForResult(activity, type, current, requestCode, false, false, recommend);
    }

    private int getType() {
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // Out-of-range types fall back to 0. A type of 5 and a type of -1 both read as company, so
        // the lookups in FIELDS and TITLES cannot go out of bounds.
        return type >= 0 && type < FIELDS.length ? type : 0;
    }

    @Override
    protected String getExtraKey() {
        return EXTRA_NAME;
    }

    @Override
    protected int getTitleRes() {
        return TITLES[getType()];
    }

    @Override
    protected void fillResult(Intent data, String text) {
        data.putExtra(EXTRA_TYPE, getType());
        if (getType() == 0) {
            // The cast picks the String overload of putExtra, since a bare null would match
            // several overloads; the key ends up present with a null value.
            data.putExtra(EXTRA_ID, (String) null);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void save(String text, ApiCallback<Object> callback) {
        // Validation runs only when the caller asked for it. Company text goes through
        // checkCompany; position and department text go through checkPosition.
        if (getIntent().getBooleanExtra(EXTRA_VALIDATE, false)) {
            boolean valid = getType() == 0
                    ? InputValidator.checkCompany(this, null, text, "option_select", false, true, false)
                    : InputValidator.checkPosition(this, "option_select", text, true, false);
            if (!valid) {
                // On invalid text, the method returns without calling the callback.
                return;
            }
        }
        if (!getIntent().getBooleanExtra(EXTRA_SAVE, false)) {
            // Without the save flag, nothing is sent: the callback succeeds at once with a null
            // result.
            callback.onSuccess(null);
            return;
        }
        // Sends the JSON built from the field name and the text, as a string, to the current
        // user's profile.
        ApiClient.getInstance().updateProfile(AccountManager.getInstance().getUserId(),
                json(FIELDS[getType()], text).toString(), (ApiCallback) callback);
    }
}

package com.pelrofen.zdao.me.activity.settings;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.me.model.ContactVisibility;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A headless fragment that opens the visibility page of one contact detail for an activity and
 * hands the chosen visibility back.
 */
public class ContactSettingsFragment extends Fragment {
    private static final String TAG = "ContactSettingsFragment";
    private static final int REQUEST_VISIBILITY = 0x56;

    private Function1<ContactVisibility, Unit> callback;

    public static ContactSettingsFragment with(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        ContactSettingsFragment fragment = (ContactSettingsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ContactSettingsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * callback gets the visibility the page returns; nothing when it returns none.
     */
    public void selectVisibility(VisibleDataType type, Function1<ContactVisibility, Unit> callback) {
        this.callback = callback;
        ContactVisibleActivity.Companion.launch(this, type, REQUEST_VISIBILITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VISIBILITY || resultCode != Activity.RESULT_OK || data == null || callback == null) {
            return;
        }
        // The page sends the text "null" when it had nothing loaded.
        ContactVisibility visibility = GsonHelper.getGson().fromJson(data.getStringExtra("Key_DATA"), ContactVisibility.class);
        if (visibility != null) {
            callback.invoke(visibility);
        }
    }
}

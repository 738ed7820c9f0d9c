/*
 * Shows a card for a person known by name and phone number. The static start method packs its
 * arguments into intent extras, and onCreate reads them back. The call button opens the dialer
 * with the number filled in. The add button appears only when is_contact is false and opens the
 * system's new-contact editor prefilled with the name and number.
 */
package com.pelrofen.zdao.persondetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * A person known only by a phone number (a phone contact's card): name, number, a call button,
 * and, when the number is not yet in the phone's contacts, a button that adds it.
 */
public class ContactPhonePersonDetailActivity extends AppCompatActivity {
    /**
     * Extra keys shared by start and onCreate; both sides must use the same strings.
     */
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_MOBILE = "mobile";
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_IS_CONTACT = "is_contact";

    /** avatar may be null; from: where the card was opened (0 a chat). */
    public static void start(Context context, String name, String mobile, String avatar, int from, boolean isContact) {
        Intent intent = new Intent(context, ContactPhonePersonDetailActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_MOBILE, mobile);
        intent.putExtra(EXTRA_AVATAR, avatar);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_IS_CONTACT, isContact);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_phone_person_detail);
        // Final so the click listeners can capture them; either may be null if the caller passed
        // null.
        final String name = getIntent().getStringExtra(EXTRA_NAME);
        final String mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_mobile)).setText(mobile);
        findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no number the tap does nothing. ACTION_DIAL only fills in the dialer, so no
                // call permission is needed.
                if (!TextUtils.isEmpty(mobile)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                }
            }
        });
        View addContact = findViewById(R.id.tv_add_contact);
        // A missing extra reads as false, so the add button shows unless the caller states the
        // number is already a contact.
        addContact.setVisibility(getIntent().getBooleanExtra(EXTRA_IS_CONTACT, false) ? View.GONE : View.VISIBLE);
        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw-contact type makes the contacts app open its editor, where the user
                // still confirms the save.
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
                // On a device with no app for this intent, startActivity would throw
                // ActivityNotFoundException, so a toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    CommonUtil.showToast(R.string.no_app_to_open);
                }
            }
        });
    }
}

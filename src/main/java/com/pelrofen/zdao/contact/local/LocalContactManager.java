/*
 * Reads and writes the phone's contacts provider through the application context, so no screen is
 * held. isContact checks the read permission itself, then asks the PhoneLookup filter whether any
 * row matches the number, and it answers false for every failure. saveContact builds one batch: a
 * raw contact first, then one data row per non-empty field, each pointing back to that raw
 * contact. The batch is applied in a single call, and every exception it throws becomes false.
 */
package com.pelrofen.zdao.contact.local;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.pelrofen.zdao.ZDaoApplicationLike;

/**
 * The phone's own address book.
 */
public class LocalContactManager {
    /**
     * The only field in the class, so all callers share one stateless instance.
     */
    private static final LocalContactManager INSTANCE = new LocalContactManager();

    public static LocalContactManager getInstance() {
        return INSTANCE;
    }

    /** Whether mobile is in the address book; false without the contacts permission. */
    public boolean isContact(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return false;
        }
        Context context = ZDaoApplicationLike.getAppContext();
        // The permission check comes before any query, so a missing READ_CONTACTS permission gives
        // false without touching the provider.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Uri.encode escapes characters such as '+' or spaces, so the number stays a single path
        // segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobile));
        // Only _ID is projected because existence is all that matters. The query may return null,
        // hence the check, and try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Adds a contact to the address book with the name, mobile, e-mail, company and position
     * (each may be empty). False when it could not be written.
     */
    public boolean saveContact(String name, String mobile, String email, String company, String position) {
        // Order matters here: the raw contact insert must be at index 0, because each later
        // insert's withValueBackReference(RAW_CONTACT_ID, 0) takes the id that operation 0
        // produces within the same batch.
        java.util.ArrayList<android.content.ContentProviderOperation> ops = new java.util.ArrayList<>();
        // A null account type and name make a local contact that is not tied to any sync account.
        ops.add(android.content.ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // A null or empty field adds no row. If every field is empty, the batch inserts only the
        // bare raw contact, and the method still returns true.
        if (name != null && !name.isEmpty()) {
            ops.add(android.content.ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());
        }
        if (mobile != null && !mobile.isEmpty()) {
            ops.add(android.content.ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        if (email != null && !email.isEmpty()) {
            ops.add(android.content.ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        // Company and position share one organization row, and the unset one is written as null.
        // For example, company "X" with position null gives COMPANY "X" and TITLE null.
        if ((company != null && !company.isEmpty()) || (position != null && !position.isEmpty())) {
            ops.add(android.content.ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, position)
                    .build());
        }
        // There is no permission check here: a missing WRITE_CONTACTS permission, a
        // RemoteException or an OperationApplicationException all land in the catch and return
        // false.
        try {
            ZDaoApplicationLike.getAppContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

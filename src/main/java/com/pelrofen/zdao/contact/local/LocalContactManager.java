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
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobile));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (RuntimeException e) {
            return false;
        }
    }
}

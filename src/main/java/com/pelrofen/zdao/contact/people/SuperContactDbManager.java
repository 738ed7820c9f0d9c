package com.pelrofen.zdao.contact.people;

import android.database.Cursor;

import com.pelrofen.zdao.database.manager.DbManager;
import com.pelrofen.zdao.db.entity.SuperContact;

import org.greenrobot.greendao.database.Database;

/**
 * The local super-contact table in the app's database: one row per contact (by cpId), replaced on
 * each save. Calls touch the database, so run them off the main thread.
 */
public class SuperContactDbManager {
    private static final SuperContactDbManager instance = new SuperContactDbManager();
    private boolean tableReady;

    public static SuperContactDbManager getInstance() {
        return instance;
    }

    private synchronized Database db() {
        Database db = DbManager.getDaoSession().getDatabase();
        if (!tableReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS SUPER_CONTACT (CP_ID TEXT PRIMARY KEY NOT NULL, NAME TEXT,"
                    + " PHONE TEXT, AVATAR TEXT, USER_TYPE INTEGER, RELATION_STATUS INTEGER)");
            tableReady = true;
        }
        return db;
    }

    /**
     * A contact without cpId is not stored.
     */
    public void saveContact(SuperContact contact) {
        if (contact == null || contact.getCpId() == null) {
            return;
        }
        db().execSQL("INSERT OR REPLACE INTO SUPER_CONTACT (CP_ID, NAME, PHONE, AVATAR, USER_TYPE, RELATION_STATUS)"
                        + " VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{contact.getCpId(), contact.getName(), contact.getPhone(), contact.getAvatar(),
                        contact.getUserType(), contact.getRelationStatus()});
    }

    public int getCount() {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM SUPER_CONTACT", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}

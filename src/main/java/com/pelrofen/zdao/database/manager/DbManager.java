package com.pelrofen.zdao.database.manager;

import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.db.greendaogen.DaoMaster;
import com.pelrofen.zdao.db.greendaogen.DaoSession;

/**
 * Opens the app's greenDAO database on first use and hands out its one session.
 */
public class DbManager {
    private static final String DB_NAME = "zdao.db";

    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ZDaoApplicationLike.getAppContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}

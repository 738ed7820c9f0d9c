/*
 * Builds this session's only DAO, for FileLocalPathMap, from the configuration that DaoMaster
 * registered, and exposes it through a getter.
 */
package com.pelrofen.zdao.db.greendaogen;

import com.pelrofen.zdao.im.entity.FileLocalPathMap;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one open database, written by hand in the shape the greenDAO generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig fileLocalPathMapDaoConfig;

    private final FileLocalPathMapDao fileLocalPathMapDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that each session gets its own identity scope, while DaoMaster's
        // shared map entry stays unchanged.
        fileLocalPathMapDaoConfig = daoConfigMap.get(FileLocalPathMapDao.class).clone();
        fileLocalPathMapDaoConfig.initIdentityScope(type);

        fileLocalPathMapDao = new FileLocalPathMapDao(fileLocalPathMapDaoConfig, this);

        // Registering the DAO lets the base session's generic methods find it by entity class.
        registerDao(FileLocalPathMap.class, fileLocalPathMapDao);
    }

    public void clear() {
        // Empties only the cached entities, so later loads read from the database again; the table
        // rows stay.
        fileLocalPathMapDaoConfig.clearIdentityScope();
    }

    public FileLocalPathMapDao getFileLocalPathMapDao() {
        return fileLocalPathMapDao;
    }
}

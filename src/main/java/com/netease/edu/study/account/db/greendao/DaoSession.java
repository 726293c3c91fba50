/*
 * Holds this session's DAO for the account table, built from a per-session copy of the master's
 * config.
 */
package com.netease.edu.study.account.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the account database.
 */
public class DaoSession extends AbstractDaoSession {

    private final GDAccountDataDao gDAccountDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The config is cloned so that the identity scope set here does not change the master's
        // shared entry; newSession() passes None, so no entities are cached.
        DaoConfig gDAccountDataDaoConfig = daoConfigMap.get(GDAccountDataDao.class).clone();
        gDAccountDataDaoConfig.initIdentityScope(type);
        gDAccountDataDao = new GDAccountDataDao(gDAccountDataDaoConfig, this);
        // Registering lets the session's generic entity methods on GDAccountData route to this
        // DAO.
        registerDao(GDAccountData.class, gDAccountDataDao);
    }

    public GDAccountDataDao getGDAccountDataDao() {
        return gDAccountDataDao;
    }
}

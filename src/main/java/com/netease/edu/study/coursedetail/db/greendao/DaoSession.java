/*
 * Builds GDUnitDao for one session. It clones the master's DAO config so that the identity scope
 * chosen for this session stays out of other sessions, then registers the DAO for GDUnit.
 */
package com.netease.edu.study.coursedetail.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of coursedetail_database.db.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gDUnitDaoConfig;

    private final GDUnitDao gDUnitDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // DaoMaster registers GDUnitDao in its constructor, so this lookup finds its config.
        gDUnitDaoConfig = daoConfigMap.get(GDUnitDao.class).clone();
        gDUnitDaoConfig.initIdentityScope(type);

        gDUnitDao = new GDUnitDao(gDUnitDaoConfig, this);

        registerDao(GDUnit.class, gDUnitDao);
    }

    public GDUnitDao getGDUnitDao() {
        return gDUnitDao;
    }
}

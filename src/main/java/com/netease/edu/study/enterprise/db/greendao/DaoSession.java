/*
 * Opens a unit of work over the database that holds a single GDPersonalLearnProjectDao. The
 * constructor clones the DAO config from the master's map so this session gets its own identity
 * scope of the requested type. It then registers the DAO under the entity class so generic session
 * calls reach it.
 */
package com.netease.edu.study.enterprise.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig config;

    private final GDPersonalLearnProjectDao gdPersonalLearnProjectDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The DAO class must have been registered in DaoMaster; otherwise get returns null and the
        // clone call throws.
        config = daoConfigMap.get(GDPersonalLearnProjectDao.class).clone();
        config.initIdentityScope(type);

        gdPersonalLearnProjectDao = new GDPersonalLearnProjectDao(config, this);

        registerDao(GDPersonalLearnProject.class, gdPersonalLearnProjectDao);
    }

    public GDPersonalLearnProjectDao getGDPersonalLearnProjectDao() {
        return gdPersonalLearnProjectDao;
    }


}

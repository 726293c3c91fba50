/*
 * Builds one DAO for each of the two entity types, each on its own copy of the shared config with
 * the requested identity scope. It registers each DAO under its entity class so the session can
 * resolve an entity to its DAO.
 */
package com.netease.edu.unitpage.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession
{
    private final DaoConfig containerDaoConfig;
    private final DaoConfig unitDaoConfig;

    private final GDContainerDao gdContainerDao;
    private final GDUnitDao gdUnitDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(db);

        // Cloning gives this session its own identity scope instead of setting one on the config
        // shared through daoConfigMap. If the map has no entry for GDContainerDao, get returns
        // null and clone throws NullPointerException.
        containerDaoConfig = daoConfigMap.get(GDContainerDao.class).clone();
        containerDaoConfig.initIdentityScope(type);

        unitDaoConfig = daoConfigMap.get(GDUnitDao.class).clone();
        unitDaoConfig.initIdentityScope(type);

        gdContainerDao = new GDContainerDao(containerDaoConfig, this);
        gdUnitDao = new GDUnitDao(unitDaoConfig, this);

        registerDao(GDContainer.class, gdContainerDao);
        registerDao(GDUnit.class, gdUnitDao);
    }
}

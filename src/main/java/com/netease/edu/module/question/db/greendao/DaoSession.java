/*
 * Holds one GDAttachmentDao per session. The DAO is built from the config DaoMaster registered and
 * uses the identity scope type chosen for this session.
 */
package com.netease.edu.module.question.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gdAttachmentDaoConfig;

    private final GDAttachmentDao gdAttachmentDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The shared config is cloned so that each session gets its own identity scope instead of
        // sharing the master's. initIdentityScope then sets the caching type on the clone.
        gdAttachmentDaoConfig = daoConfigMap.get(GDAttachmentDao.class).clone();
        gdAttachmentDaoConfig.initIdentityScope(type);

        gdAttachmentDao = new GDAttachmentDao(gdAttachmentDaoConfig, this);

        // Registering maps GDAttachment to this DAO, so the session's generic entity operations
        // can find it.
        registerDao(GDAttachment.class, gdAttachmentDao);
    }
    
    public GDAttachmentDao getGDAttachmentDao() {
        return gdAttachmentDao;
    }

}

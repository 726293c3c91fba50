/*
 * Builds one database session over a single SQLiteDatabase. The constructor gives each of the
 * eleven tables its own copy of the shared DAO configuration, with an identity scope of the
 * requested type. It then creates one DAO per table against that copy and this session, and
 * registers each DAO under its entity class. Callers reach a table either through the typed
 * getters or through the base session's entity-class methods, which find the DAO via those
 * registrations. Entities cached by one session's scopes are not shared with another session built
 * from the same map.
 */
package com.netease.edu.study.database.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of netease_cloud_study.db: one DAO per table, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies: each holds the table's column metadata plus an identity scope
     * owned by this session alone.
     */
    private final DaoConfig gDCategoryListDataDaoConfig;
    private final DaoConfig gDChapterMobVoDaoConfig;
    private final DaoConfig gDCourseMobVoDaoConfig;
    private final DaoConfig gDDownloadItemDaoConfig;
    private final DaoConfig gDLearnRecordTermDaoConfig;
    private final DaoConfig gDLearnRecordUnitDaoConfig;
    private final DaoConfig gDLearnTimeRecordDaoConfig;
    private final DaoConfig gDMobMessageDtoDaoConfig;
    private final DaoConfig gDMyCourseTermIndexMobVoDaoConfig;
    private final DaoConfig gDSubTermIndexMobVoDaoConfig;
    private final DaoConfig gDTermMobVoDaoConfig;

    /**
     * Created once in the constructor and final, so each getter hands back the same DAO, and the
     * same cache, for the session's whole life.
     */
    private final GDCategoryListDataDao gDCategoryListDataDao;
    private final GDChapterMobVoDao gDChapterMobVoDao;
    private final GDCourseMobVoDao gDCourseMobVoDao;
    private final GDDownloadItemDao gDDownloadItemDao;
    private final GDLearnRecordTermDao gDLearnRecordTermDao;
    private final GDLearnRecordUnitDao gDLearnRecordUnitDao;
    private final GDLearnTimeRecordDao gDLearnTimeRecordDao;
    private final GDMobMessageDtoDao gDMobMessageDtoDao;
    private final GDMyCourseTermIndexMobVoDao gDMyCourseTermIndexMobVoDao;
    private final GDSubTermIndexMobVoDao gDSubTermIndexMobVoDao;
    private final GDTermMobVoDao gDTermMobVoDao;

    /**
     * The map must hold an entry for all eleven DAO classes: a missing key makes get return null
     * and the following clone throw NullPointerException, aborting construction. The one type
     * argument sets the caching mode for every table alike.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the shared map entry untouched, so later
        // sessions built from the same map start with empty scopes instead of this session's
        // cached entities.
        gDCategoryListDataDaoConfig = daoConfigMap.get(GDCategoryListDataDao.class).clone();
        gDCategoryListDataDaoConfig.initIdentityScope(type);
        gDChapterMobVoDaoConfig = daoConfigMap.get(GDChapterMobVoDao.class).clone();
        gDChapterMobVoDaoConfig.initIdentityScope(type);
        gDCourseMobVoDaoConfig = daoConfigMap.get(GDCourseMobVoDao.class).clone();
        gDCourseMobVoDaoConfig.initIdentityScope(type);
        gDDownloadItemDaoConfig = daoConfigMap.get(GDDownloadItemDao.class).clone();
        gDDownloadItemDaoConfig.initIdentityScope(type);
        gDLearnRecordTermDaoConfig = daoConfigMap.get(GDLearnRecordTermDao.class).clone();
        gDLearnRecordTermDaoConfig.initIdentityScope(type);
        gDLearnRecordUnitDaoConfig = daoConfigMap.get(GDLearnRecordUnitDao.class).clone();
        gDLearnRecordUnitDaoConfig.initIdentityScope(type);
        gDLearnTimeRecordDaoConfig = daoConfigMap.get(GDLearnTimeRecordDao.class).clone();
        gDLearnTimeRecordDaoConfig.initIdentityScope(type);
        gDMobMessageDtoDaoConfig = daoConfigMap.get(GDMobMessageDtoDao.class).clone();
        gDMobMessageDtoDaoConfig.initIdentityScope(type);
        gDMyCourseTermIndexMobVoDaoConfig = daoConfigMap.get(GDMyCourseTermIndexMobVoDao.class).clone();
        gDMyCourseTermIndexMobVoDaoConfig.initIdentityScope(type);
        gDSubTermIndexMobVoDaoConfig = daoConfigMap.get(GDSubTermIndexMobVoDao.class).clone();
        gDSubTermIndexMobVoDaoConfig.initIdentityScope(type);
        gDTermMobVoDaoConfig = daoConfigMap.get(GDTermMobVoDao.class).clone();
        gDTermMobVoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because a greenDAO DAO takes the
        // config's identity scope when constructed; passing this ties each DAO to its owning
        // session.
        gDCategoryListDataDao = new GDCategoryListDataDao(gDCategoryListDataDaoConfig, this);
        gDChapterMobVoDao = new GDChapterMobVoDao(gDChapterMobVoDaoConfig, this);
        gDCourseMobVoDao = new GDCourseMobVoDao(gDCourseMobVoDaoConfig, this);
        gDDownloadItemDao = new GDDownloadItemDao(gDDownloadItemDaoConfig, this);
        gDLearnRecordTermDao = new GDLearnRecordTermDao(gDLearnRecordTermDaoConfig, this);
        gDLearnRecordUnitDao = new GDLearnRecordUnitDao(gDLearnRecordUnitDaoConfig, this);
        gDLearnTimeRecordDao = new GDLearnTimeRecordDao(gDLearnTimeRecordDaoConfig, this);
        gDMobMessageDtoDao = new GDMobMessageDtoDao(gDMobMessageDtoDaoConfig, this);
        gDMyCourseTermIndexMobVoDao = new GDMyCourseTermIndexMobVoDao(gDMyCourseTermIndexMobVoDaoConfig, this);
        gDSubTermIndexMobVoDao = new GDSubTermIndexMobVoDao(gDSubTermIndexMobVoDaoConfig, this);
        gDTermMobVoDao = new GDTermMobVoDao(gDTermMobVoDaoConfig, this);

        // Keys are entity classes: generic session calls such as insert(entity) find the DAO by
        // the entity's class, so an entity type left unregistered would fail that lookup.
        registerDao(GDCategoryListData.class, gDCategoryListDataDao);
        registerDao(GDChapterMobVo.class, gDChapterMobVoDao);
        registerDao(GDCourseMobVo.class, gDCourseMobVoDao);
        registerDao(GDDownloadItem.class, gDDownloadItemDao);
        registerDao(GDLearnRecordTerm.class, gDLearnRecordTermDao);
        registerDao(GDLearnRecordUnit.class, gDLearnRecordUnitDao);
        registerDao(GDLearnTimeRecord.class, gDLearnTimeRecordDao);
        registerDao(GDMobMessageDto.class, gDMobMessageDtoDao);
        registerDao(GDMyCourseTermIndexMobVo.class, gDMyCourseTermIndexMobVoDao);
        registerDao(GDSubTermIndexMobVo.class, gDSubTermIndexMobVoDao);
        registerDao(GDTermMobVo.class, gDTermMobVoDao);
    }

    /**
     * No getter ever builds a new DAO; repeated calls share one instance and its identity scope.
     */
    public GDCategoryListDataDao getGDCategoryListDataDao() {
        return gDCategoryListDataDao;
    }

    public GDChapterMobVoDao getGDChapterMobVoDao() {
        return gDChapterMobVoDao;
    }

    public GDCourseMobVoDao getGDCourseMobVoDao() {
        return gDCourseMobVoDao;
    }

    public GDDownloadItemDao getGDDownloadItemDao() {
        return gDDownloadItemDao;
    }

    public GDLearnRecordTermDao getGDLearnRecordTermDao() {
        return gDLearnRecordTermDao;
    }

    public GDLearnRecordUnitDao getGDLearnRecordUnitDao() {
        return gDLearnRecordUnitDao;
    }

    public GDLearnTimeRecordDao getGDLearnTimeRecordDao() {
        return gDLearnTimeRecordDao;
    }

    public GDMobMessageDtoDao getGDMobMessageDtoDao() {
        return gDMobMessageDtoDao;
    }

    public GDMyCourseTermIndexMobVoDao getGDMyCourseTermIndexMobVoDao() {
        return gDMyCourseTermIndexMobVoDao;
    }

    public GDSubTermIndexMobVoDao getGDSubTermIndexMobVoDao() {
        return gDSubTermIndexMobVoDao;
    }

    public GDTermMobVoDao getGDTermMobVoDao() {
        return gDTermMobVoDao;
    }
}

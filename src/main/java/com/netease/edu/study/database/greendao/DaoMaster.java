/*
 * Ties together the main greenDAO schema at version 1000 across eleven tables. createAllTables and
 * dropAllTables call each DAO's static DDL helper, OpenHelper builds every table on a new
 * database, and the constructor registers the same DAOs so that newSession can build a DaoSession
 * from their configs. The three lists must name the same DAOs: a DAO missing from registration has
 * no config for DaoSession, and one missing from creation has no table.
 */
package com.netease.edu.study.database.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1000): knows all DAOs of netease_cloud_study.db.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper. When an existing file has a lower version, a subclass's
     * onUpgrade runs, because OpenHelper leaves onUpgrade to subclasses.
     */
    public static final int SCHEMA_VERSION = 1000;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are kept and only the missing ones are
        // added.
        GDCategoryListDataDao.createTable(db, ifNotExists);
        GDChapterMobVoDao.createTable(db, ifNotExists);
        GDCourseMobVoDao.createTable(db, ifNotExists);
        GDDownloadItemDao.createTable(db, ifNotExists);
        GDLearnRecordTermDao.createTable(db, ifNotExists);
        GDLearnRecordUnitDao.createTable(db, ifNotExists);
        GDLearnTimeRecordDao.createTable(db, ifNotExists);
        GDMobMessageDtoDao.createTable(db, ifNotExists);
        GDMyCourseTermIndexMobVoDao.createTable(db, ifNotExists);
        GDSubTermIndexMobVoDao.createTable(db, ifNotExists);
        GDTermMobVoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a table absent from an older database is skipped instead of failing
        // the whole drop.
        GDCategoryListDataDao.dropTable(db, ifExists);
        GDChapterMobVoDao.dropTable(db, ifExists);
        GDCourseMobVoDao.dropTable(db, ifExists);
        GDDownloadItemDao.dropTable(db, ifExists);
        GDLearnRecordTermDao.dropTable(db, ifExists);
        GDLearnRecordUnitDao.dropTable(db, ifExists);
        GDLearnTimeRecordDao.dropTable(db, ifExists);
        GDMobMessageDtoDao.dropTable(db, ifExists);
        GDMyCourseTermIndexMobVoDao.dropTable(db, ifExists);
        GDSubTermIndexMobVoDao.dropTable(db, ifExists);
        GDTermMobVoDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SQLiteOpenHelper compares the file's version with SCHEMA_VERSION on first open and
            // picks onCreate or onUpgrade from the result.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A plain CREATE TABLE is used because onCreate runs only for a database that has no
            // version yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds that DAO's config to daoConfigMap, which newSession passes to
        // DaoSession.
        registerDaoClass(GDCategoryListDataDao.class);
        registerDaoClass(GDChapterMobVoDao.class);
        registerDaoClass(GDCourseMobVoDao.class);
        registerDaoClass(GDDownloadItemDao.class);
        registerDaoClass(GDLearnRecordTermDao.class);
        registerDaoClass(GDLearnRecordUnitDao.class);
        registerDaoClass(GDLearnTimeRecordDao.class);
        registerDaoClass(GDMobMessageDtoDao.class);
        registerDaoClass(GDMyCourseTermIndexMobVoDao.class);
        registerDaoClass(GDSubTermIndexMobVoDao.class);
        registerDaoClass(GDTermMobVoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Under Session identity scope, loading the same key twice in one session yields the same
        // object instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers pick the scope, for example None for a session that should build a new
        // object on every read.
        return new DaoSession(db, type, daoConfigMap);
    }
}

/*
 * Opens the account schema, which has a single table. OpenHelper creates GDACCOUNT_DATA on first
 * open, and the master registers its DAO so that each session can build that DAO from the shared
 * config map. AccountInstance builds one master from a writable database and keeps the resulting
 * session.
 */
package com.netease.edu.study.account.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): the account database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            // No cursor factory is used; the version passed is SCHEMA_VERSION, so onCreate runs
            // only for a new database file.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false is passed because onCreate only runs when the table does not exist yet.
            GDAccountDataDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GDAccountDataDao.class);
    }

    /**
     * 不缓存实体，每次查询都读数据库
     */
    @Override
    public DaoSession newSession() {
        return newSession(IdentityScopeType.None);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Passes the master's config map, whose entries DaoSession clones.
        return new DaoSession(db, type, daoConfigMap);
    }
}

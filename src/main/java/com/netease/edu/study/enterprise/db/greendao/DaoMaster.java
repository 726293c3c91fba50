/*
 * Defines the greenDAO schema, version 1000, which holds only the table for
 * GDPersonalLearnProject. The static create and drop methods pass through to that DAO's SQL
 * helpers. OpenHelper creates the table when SQLite builds a new database, and DevOpenHelper drops
 * and recreates it on any version change. A DaoMaster wraps an open database and registers the DAO
 * class so its config lands in daoConfigMap; newSession builds DaoSession objects from that map
 * and defaults to a session-wide identity scope.
 */
package com.netease.edu.study.enterprise.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GDPersonalLearnProjectDao.createTable(db, ifNotExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Version 1000 must match the one passed to the DaoMaster constructor; raising it
            // makes SQLiteOpenHelper call onUpgrade.
            super(context, name, factory, 1000);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version 1000");
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        protected DevOpenHelper() {
            super(null, null, null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping before onCreate discards all stored rows, and onCreate can pass false
            // because the tables are known to be gone.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GDPersonalLearnProjectDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, 1000);
        registerDaoClass(GDPersonalLearnProjectDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}

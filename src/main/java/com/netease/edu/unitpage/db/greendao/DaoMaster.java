package com.netease.edu.unitpage.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * <p>
 * Main entry point for working with a SQLite database.
 * <p>
 * Use {@link DevOpenHelper}for a default SQLite database schema.
 * <p>
 * Use {@link #createAllTables} and {@link #dropAllTables} for direct schema control.
 */
public class DaoMaster extends AbstractDaoMaster
{
    /** The schema version */
    public static final int SCHEMA_VERSION = 1000;

    /** Creates underlying database table using DAOs for a DaoMaster */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists)
    {
        GDContainerDao.createTable(db, ifNotExists);
        GDUnitDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs for a DaoMaster
     * 
     * @param db
     * @param ifExists
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists)
    {
        GDContainerDao.dropTable(db, ifExists);
        GDUnitDao.dropTable(db, ifExists);
    }

    /**
     * Every DAO must be registered here, because DaoSession looks up each config and fails on a
     * missing one.
     */
    public DaoMaster(SQLiteDatabase db)
    {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GDContainerDao.class);
        registerDaoClass(GDUnitDao.class);
    }

    /**
     * With identity scope Session, loading the same key twice in one session yields the same
     * object.
     */
    public DaoSession createSession()
    {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession()
    {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type)
    {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(android.database.sqlite.SQLiteDatabase, boolean)} in {@link OpenHelper#onCreate(SQLiteDatabase)}
     */
    public abstract static class OpenHelper extends SQLiteOpenHelper
    {

        /**
         * This version decides when SQLiteOpenHelper calls onUpgrade; raising SCHEMA_VERSION
         * triggers it on existing databases.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false: onCreate runs on an empty database, so an existing table would be an error
            // here.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper
    {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops every table before recreating, so all stored rows are lost on any upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

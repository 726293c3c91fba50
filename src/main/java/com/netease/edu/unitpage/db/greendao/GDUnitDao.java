/*
 * Maps GDUnit objects to the three-column GDUNIT table in the same way GDContainerDao does for its
 * table. It provides create and drop statements, binds fields into a prepared statement, and reads
 * rows from a cursor. Column positions 0 to 2 in Properties, the CREATE statement and readEntity
 * line up with statement parameters 1 to 3. unitId is the key, and updateKeyAfterInsert stores the
 * new row id there.
 */
package com.netease.edu.unitpage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table GDUNIT.
 */
public class GDUnitDao extends AbstractDao<GDUnit, Long>
{
    public static final String TABLENAME = "GDUNIT";

    /**
     * Properties of entity GDUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        public final static Property unitId      = new Property(0, Long.class, "unitId", true, "UNIT_ID");
        /**
         * The table declares no foreign key on CONTAINER_ID, so the database does not check its
         * values against GDCONTAINER.
         */
        public final static Property containerId = new Property(1, Long.class, "containerId", false, "CONTAINER_ID");
        public final static Property gdExtra     = new Property(2, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    public GDUnitDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // ifNotExists true adds IF NOT EXISTS, which makes a repeat call do nothing;
        // DaoMaster.createAllTables passes its flag through.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GDUNIT' (" + //
                "'UNIT_ID' INTEGER PRIMARY KEY ," + // 0: unitId
                "'CONTAINER_ID' INTEGER," + // 1: containerId
                "'GDEXTRA' TEXT);"); // 2: gdExtra
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDUNIT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDUnit entity)
    {
        // Clears bindings left from an earlier entity so that a null field is stored as NULL
        // rather than an old value.
        stmt.clearBindings();

        Long unitId = entity.getUnitId();
        if (unitId != null)
        {
            // unitId, column 0, binds at parameter 1. It is left unbound when null, so an insert
            // gets its row id from SQLite.
            stmt.bindLong(1, unitId);
        }

        Long containerId = entity.getContainerId();
        if (containerId != null)
        {
            stmt.bindLong(2, containerId);
        }

        String gdExtra = entity.getGdExtra();
        if (gdExtra != null)
        {
            stmt.bindString(3, gdExtra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Reads the key from the first column of this entity's block in the cursor row; a NULL
        // column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDUnit readEntity(Cursor cursor, int offset)
    {
        // Reads indices offset to offset+2 in constructor order; with offset 0, for example,
        // containerId comes from index 1.
        GDUnit entity = new GDUnit( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // unitId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // containerId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // gdExtra
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDUnit entity, int offset)
    {
        // Refills an existing entity, overwriting all three fields including the key.
        entity.setUnitId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContainerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGdExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(GDUnit entity, long rowId)
    {
        // UNIT_ID is an INTEGER PRIMARY KEY, so the row id is the key, and the entity gets the
        // value SQLite stored.
        entity.setUnitId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDUnit entity)
    {
        // A null entity yields a null key instead of throwing.
        if (entity != null)
        {
            return entity.getUnitId();
        }
        else
        {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable()
    {
        return true;
    }
}

/*
 * Maps GDContainer objects to the GDCONTAINER table for the greenDAO base class. It creates and
 * drops the table, binds an entity's fields into a prepared statement for writes, and reads rows
 * back from a cursor. Column order is the same everywhere: 0 to 7 in Properties, the CREATE
 * statement and readEntity, and 1 to 8 in bindValues, because statement parameters count from one.
 * containerId is the key: readKey and getKey return it, and updateKeyAfterInsert writes the new
 * row id into the entity.
 */
package com.netease.edu.unitpage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table GDCONTAINER.
 */
public class GDContainerDao extends AbstractDao<GDContainer, Long>
{
    /**
     * The same name is also written as a literal in createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "GDCONTAINER";

    /**
     * Properties of entity GDContainer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * The first argument is the column's position within the entity's block of a cursor row,
         * and true marks the primary key. The last argument is the column name used when building
         * queries.
         */
        public final static Property containerId   = new Property(0, Long.class, "containerId", true, "CONTAINER_ID");
        public final static Property name          = new Property(1, String.class, "name", false, "NAME");
        public final static Property unitCount     = new Property(2, Integer.class, "unitCount", false, "UNIT_COUNT");
        public final static Property targetUrl     = new Property(3, String.class, "targetUrl", false, "TARGET_URL");
        public final static Property provider      = new Property(4, String.class, "provider", false, "PROVIDER");
        public final static Property bigPhoto      = new Property(5, String.class, "bigPhoto", false, "BIG_PHOTO");
        public final static Property compositeType = new Property(6, Integer.class, "compositeType", false, "COMPOSITE_TYPE");
        public final static Property gdExtra       = new Property(7, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    public GDContainerDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS 'GDCONTAINER'
        // (...) and does nothing on an existing table. With false, execSQL throws if the table
        // exists; DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GDCONTAINER' (" + //
                "'CONTAINER_ID' INTEGER PRIMARY KEY ," + // 0: containerId
                "'NAME' TEXT," + // 1: name
                "'UNIT_COUNT' INTEGER," + // 2: unitCount
                "'TARGET_URL' TEXT," + // 3: targetUrl
                "'PROVIDER' TEXT," + // 4: provider
                "'BIG_PHOTO' TEXT," + // 5: bigPhoto
                "'COMPOSITE_TYPE' INTEGER," + // 6: compositeType
                "'GDEXTRA' TEXT);"); // 7: gdExtra
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        // With ifExists false, dropping a table that is not there throws;
        // DaoMaster.DevOpenHelper.onUpgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDCONTAINER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDContainer entity)
    {
        // Clearing first means a value bound for an earlier entity cannot carry over to a field
        // that is null now. SQLite treats an unbound parameter as NULL.
        stmt.clearBindings();

        Long containerId = entity.getContainerId();
        if (containerId != null)
        {
            // The parameter index is the column position plus one, so containerId at column 0
            // binds at 1. A null key stays unbound, so on insert SQLite picks the row id.
            stmt.bindLong(1, containerId);
        }

        String name = entity.getName();
        if (name != null)
        {
            stmt.bindString(2, name);
        }

        Integer unitCount = entity.getUnitCount();
        if (unitCount != null)
        {
            // bindLong is the only integer binding, so the Integer value is widened to long.
            stmt.bindLong(3, unitCount);
        }

        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null)
        {
            stmt.bindString(4, targetUrl);
        }

        String provider = entity.getProvider();
        if (provider != null)
        {
            stmt.bindString(5, provider);
        }

        String bigPhoto = entity.getBigPhoto();
        if (bigPhoto != null)
        {
            stmt.bindString(6, bigPhoto);
        }

        Integer compositeType = entity.getCompositeType();
        if (compositeType != null)
        {
            stmt.bindLong(7, compositeType);
        }

        String gdExtra = entity.getGdExtra();
        if (gdExtra != null)
        {
            // gdExtra, column 7, binds at parameter 8, the last one.
            stmt.bindString(8, gdExtra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them. The isNull check keeps a NULL key from being read as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDContainer readEntity(Cursor cursor, int offset)
    {
        // Each column is tested for NULL first so the boxed fields stay null. Indices offset+0 to
        // offset+7 must match the constructor's parameter order; with offset 3, for example, name
        // is read at index 4 and gdExtra at index 10.
        GDContainer entity = new GDContainer( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // containerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // unitCount
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // targetUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // provider
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bigPhoto
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // compositeType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // gdExtra
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDContainer entity, int offset)
    {
        // Applies the same mapping as the other readEntity, but fills an existing entity in place,
        // overwriting every field including the key.
        entity.setContainerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnitCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTargetUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProvider(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBigPhoto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompositeType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setGdExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(GDContainer entity, long rowId)
    {
        // Because CONTAINER_ID is an INTEGER PRIMARY KEY, SQLite's row id and the key are the same
        // value, so the entity gets the id actually stored.
        entity.setContainerId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDContainer entity)
    {
        // A null entity yields a null key instead of throwing.
        if (entity != null)
        {
            return entity.getContainerId();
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

/*
 * Maps GDUnit to the GDUNIT table for greenDAO. Properties names each column along with its
 * ordinal, createTable and dropTable issue the DDL, bindValues writes an entity into an insert or
 * update statement, and readEntity and readKey rebuild objects from cursor columns. All of them
 * share the column order 0 to 7, so adding or moving a column means changing every one of them
 * together. Null fields are left unbound and NULL columns are read as null, so nulls survive a
 * save and load.
 */
package com.netease.edu.study.coursedetail.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDUNIT".
 */
public class GDUnitDao extends AbstractDao<GDUnit, Long> {

    /**
     * The DDL strings below spell the table name out instead of using this constant.
     */
    public static final String TABLENAME = "GDUNIT";

    /**
     * Properties of entity GDUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key _id; each ordinal must equal that column's cursor offset
         * in readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property unitId = new Property(1, Long.class, "unitId", false, "UNIT_ID");
        public final static Property parentUnitId = new Property(2, Long.class, "parentUnitId", false, "PARENT_UNIT_ID");
        public final static Property sessionId = new Property(3, Long.class, "sessionId", false, "SESSION_ID");
        public final static Property type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property name = new Property(5, String.class, "name", false, "NAME");
        public final static Property jsonForData = new Property(6, String.class, "jsonForData", false, "JSON_FOR_DATA");
        public final static Property jsonForChildren = new Property(7, String.class, "jsonForChildren", false, "JSON_FOR_CHILDREN");
    }

    public GDUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, keeping its old columns.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid and assigns it when the
        // bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GDUNIT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UNIT_ID' INTEGER," + // 1: unitId
                "'PARENT_UNIT_ID' INTEGER," + // 2: parentUnitId
                "'SESSION_ID' INTEGER," + // 3: sessionId
                "'TYPE' INTEGER," + // 4: type
                "'NAME' TEXT," + // 5: name
                "'JSON_FOR_DATA' TEXT," + // 6: jsonForData
                "'JSON_FOR_CHILDREN' TEXT);"); // 7: jsonForChildren
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a table that was never created causes no error;
        // CourseDetailGDHelper.onUpgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDUNIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GDUnit entity) {
        // The statement is reused, so old bindings are cleared first; otherwise a skipped null
        // field would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the column is NULL and the insert gets a new rowid.
        if (id != null) {
            // Bind indexes are 1-based, one more than the Property ordinal: id has ordinal 0 and
            // binds at 1, jsonForChildren has ordinal 7 and binds at 8.
            stmt.bindLong(1, id);
        }

        Long unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindLong(2, unitId);
        }

        Long parentUnitId = entity.getParentUnitId();
        if (parentUnitId != null) {
            stmt.bindLong(3, parentUnitId);
        }

        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(4, sessionId);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The Integer type is widened to long for binding; SQLite stores both as INTEGER.
            stmt.bindLong(5, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String jsonForData = entity.getJsonForData();
        if (jsonForData != null) {
            stmt.bindString(7, jsonForData);
        }

        String jsonForChildren = entity.getJsonForChildren();
        if (jsonForChildren != null) {
            stmt.bindString(8, jsonForChildren);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start after other columns in a wider cursor; the key
        // is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GDUnit readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong, getInt and getString cannot
        // signal NULL themselves; without the check a NULL column would not read back as null.
        GDUnit entity = new GDUnit(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // unitId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentUnitId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sessionId
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jsonForData
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // jsonForChildren
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDUnit entity, int offset) {
        // Refills an existing object in place, overwriting every field, including fields read as
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnitId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParentUnitId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSessionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJsonForData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJsonForChildren(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GDUnit entity, long rowId) {
        // Copies the SQLite row id into the entity so that later updates and deletes can find the
        // row; since _id is INTEGER PRIMARY KEY, the row id and the key are the same value.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDUnit entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets update() write a changed GDUnit back to its existing row.
        return true;
    }
}

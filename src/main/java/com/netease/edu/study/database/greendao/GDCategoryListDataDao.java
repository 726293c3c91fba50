/*
 * Maps GDCategoryListData to a two-column table for greenDAO. The static methods create or drop
 * the table, bindValues turns an entity into statement parameters, and readKey and readEntity turn
 * a cursor row back into a key or entity. Property ordinal n is cursor column offset+n and
 * statement parameter n+1, so these must change together.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDCATEGORY_LIST_DATA". 分类列表缓存
 */
@Deprecated
public class GDCategoryListDataDao extends AbstractDao<GDCategoryListData, Long> {

    public static final String TABLENAME = "GDCATEGORY_LIST_DATA";

    /**
     * Properties of entity GDCategoryListData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id here, not ID as in the chapter and course tables; queries
         * built from Id use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }

    public GDCategoryListDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, calling this on a database that already has the table makes
        // execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GDCATEGORY_LIST_DATA' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DATA' TEXT);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDCATEGORY_LIST_DATA'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDCategoryListData entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null field
        // then stays unbound and is written as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is written as NULL into an INTEGER PRIMARY KEY column, so SQLite assigns the
        // next rowid, which updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the row: 0 for a plain query; with offset
        // 3 the key comes from column 3 and DATA from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDCategoryListData readEntity(Cursor cursor, int offset) {
        GDCategoryListData entity = new GDCategoryListData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDCategoryListData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(GDCategoryListData entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the rowid is the key, so storing it lets later update
        // or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDCategoryListData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps GDAttachment objects to rows of the GDATTACHMENT SQLite table for greenDAO. Static methods
 * create and drop the table. The overrides bind an entity's fields into an insert or update
 * statement, read rows back from a cursor at a given column offset, and copy the generated row id
 * into the entity after an insert. Properties, the CREATE TABLE statement, bindValues and both
 * readEntity methods share one column order, so a column change must be made in all of them
 * together.
 */
package com.netease.edu.module.question.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GDATTACHMENT".
*/
public class GDAttachmentDao extends AbstractDao<GDAttachment, Long> {

    public static final String TABLENAME = "GDATTACHMENT";

    /**
     * Properties of entity GDAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties{
        /**
         * The first Property argument is the column ordinal that matches the cursor offset in
         * readEntity, and the last is the SQL column name; id is the primary key and maps to _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property url = new Property(1, String.class, "url", false, "URL");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property localPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property size = new Property(4, String.class, "size", false, "SIZE");
        public final static Property key = new Property(5, String.class, "key", false, "KEY");
        public final static Property gdExtra = new Property(6, String.class, "GDEXTRA", false, "GDEXTRA");
    };


    public GDAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS so that creating an existing table does not fail, while
        // OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so an insert
        // with a null id gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "'GDATTACHMENT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'URL' TEXT," + // 1: url
                "'NAME' TEXT," + // 2: name
                "'LOCAL_PATH' TEXT," + // 3: localPath
                "'SIZE' TEXT," + // 4: size
                "'KEY' TEXT," + // 5: key
                "'GDEXTRA' TEXT);"); // 6: gdExtra
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the drop succeeds even when the table is absent, which is how
        // DevOpenHelper calls it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDATTACHMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GDAttachment entity) {
        // Bindings are cleared first because the prepared statement is reused. A null field is
        // then left unbound, and SQLite treats an unbound parameter as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the Property ordinal, so id binds at 1, url
            // at 2, and so on up to gdExtra at 7.
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(4, localPath);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
 
        String gdExtra = entity.getGdExtra();
        if (gdExtra != null) {
            stmt.bindString(7, gdExtra);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column in the cursor, so the key is at offset + 0,
        // and a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDAttachment readEntity(Cursor cursor, int offset) {
        // Cursor positions offset + 0 through offset + 6 must follow the table's column order, and
        // each NULL column becomes a null field.
        GDAttachment entity = new GDAttachment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // size
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // key
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // gdExtra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAttachment entity, int offset) {
        // Every field of the existing entity is overwritten, and a NULL column sets the field to
        // null, so no stale value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGdExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GDAttachment entity, long rowId) {
        // The row id SQLite returned becomes the entity's id, so a later update targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAttachment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on these entities.
        return true;
    }
    
}

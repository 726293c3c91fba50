/*
 * Maps GDMobMessageDto objects to the GDMOB_MESSAGE_DTO SQLite table on top of greenDAO's
 * AbstractDao. createTable and dropTable run the DDL, bindValues writes the eleven fields into a
 * prepared statement, and readKey plus the two readEntity overloads read a cursor row back. The
 * Properties ordinals, CREATE TABLE columns, 1-based bind indices and cursor offsets all follow
 * the same eleven-slot order, so a column change has to be made in each place at once. After an
 * insert, the row id SQLite assigned is copied into the entity.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDMOB_MESSAGE_DTO". 消息
 */
@Deprecated
public class GDMobMessageDtoDao extends AbstractDao<GDMobMessageDto, Long> {

    public static final String TABLENAME = "GDMOB_MESSAGE_DTO";

    /**
     * Properties of entity GDMobMessageDto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These constants use lower camel case, unlike the capitalised names in
         * GDDownloadItemDao.Properties. The key's column here is "ID", not "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property gmtCreate = new Property(1, Long.class, "gmtCreate", false, "GMT_CREATE");
        public final static Property gmtModified = new Property(2, Long.class, "gmtModified", false, "GMT_MODIFIED");
        public final static Property type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property bigType = new Property(4, Integer.class, "bigType", false, "BIG_TYPE");
        public final static Property status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property linkType = new Property(6, Integer.class, "linkType", false, "LINK_TYPE");
        public final static Property content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property linkContent = new Property(8, String.class, "linkContent", false, "LINK_CONTENT");
        public final static Property messageBody = new Property(9, String.class, "messageBody", false, "MESSAGE_BODY");
        public final static Property GDEXTRA = new Property(10, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    public GDMobMessageDtoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added so that creating an existing table is a
        // no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // 'ID' INTEGER PRIMARY KEY aliases SQLite's rowid, so a NULL id on insert gets a fresh
        // key. All other columns are nullable.
        db.execSQL("CREATE TABLE " + constraint + "'GDMOB_MESSAGE_DTO' (" +
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'GMT_CREATE' INTEGER," + // 1: gmtCreate
                "'GMT_MODIFIED' INTEGER," + // 2: gmtModified
                "'TYPE' INTEGER," + // 3: type
                "'BIG_TYPE' INTEGER," + // 4: bigType
                "'STATUS' INTEGER," + // 5: status
                "'LINK_TYPE' INTEGER," + // 6: linkType
                "'CONTENT' TEXT," + // 7: content
                "'LINK_CONTENT' TEXT," + // 8: linkContent
                "'MESSAGE_BODY' TEXT," + // 9: messageBody
                "'GDEXTRA' TEXT);"); // 10: GDEXTRA
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDMOB_MESSAGE_DTO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDMobMessageDto entity) {
        // Earlier parameters are cleared so that fields skipped for being null end up NULL.
        // Otherwise a reused statement would keep the previous entity's values.
        stmt.clearBindings();

        // The bind index is the ordinal plus one: id goes to 1, messageBody (ordinal 9) to 10 and
        // GDEXTRA to 11.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            stmt.bindLong(2, gmtCreate);
        }

        Long gmtModified = entity.getGmtModified();
        if (gmtModified != null) {
            stmt.bindLong(3, gmtModified);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }

        Integer bigType = entity.getBigType();
        if (bigType != null) {
            stmt.bindLong(5, bigType);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }

        Integer linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindLong(7, linkType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String linkContent = entity.getLinkContent();
        if (linkContent != null) {
            stmt.bindString(9, linkContent);
        }

        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(10, messageBody);
        }

        String GDEXTRA = entity.getGDEXTRA();
        if (GDEXTRA != null) {
            stmt.bindString(11, GDEXTRA);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset. A NULL gives
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDMobMessageDto readEntity(Cursor cursor, int offset) {
        // Reads column offset + ordinal for each field; with offset 0 the row maps straight
        // through, columns 0 to 10. The isNull checks keep NULL cells from becoming 0 through
        // getLong or getInt.
        GDMobMessageDto entity = new GDMobMessageDto(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // gmtCreate
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // gmtModified
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // bigType
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // linkType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // linkContent
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // messageBody
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // GDEXTRA
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDMobMessageDto entity, int offset) {
        // Overwrites all eleven fields of the given instance, clearing any field whose cell is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGmtCreate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGmtModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBigType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLinkType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLinkContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessageBody(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGDEXTRA(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(GDMobMessageDto entity, long rowId) {
        // Writes the SQLite-assigned row id, which equals the ID column here, back to the entity
        // and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDMobMessageDto entity) {
        // Returns null for a null entity or for one that has no id yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Marks these entities as updatable, so the base class allows update and refresh on them.
        return true;
    }
}

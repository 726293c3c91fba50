/*
 * Maps GDChapterMobVo to the nine-column GDCHAPTER_MOB_VO table for greenDAO. Writes run from the
 * entity through bindValues to statement parameters 1 to 9. Reads either build a new entity
 * through the positional constructor or refresh an existing one through its setters, and readKey
 * pulls just the key. The Properties ordinals, the CREATE TABLE column list, the bind indices and
 * the cursor offsets all follow one order, so adding or moving a column means editing each of
 * them. A table already created on a device keeps its old layout.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDCHAPTER_MOB_VO". 章节信息
 */
@Deprecated
public class GDChapterMobVoDao extends AbstractDao<GDChapterMobVo, Long> {

    public static final String TABLENAME = "GDCHAPTER_MOB_VO";

    /**
     * Properties of entity GDChapterMobVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal doubles as the cursor offset, the boolean marks Id as the primary key, and
         * the last argument is the SQL column name that query builders emit.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property TermId = new Property(1, Long.class, "termId", false, "TERM_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Position = new Property(4, Integer.class, "position", false, "POSITION");
        public final static Property ReleaseTime = new Property(5, Long.class, "releaseTime", false, "RELEASE_TIME");
        public final static Property DraftStatus = new Property(6, Integer.class, "draftStatus", false, "DRAFT_STATUS");
        public final static Property JsonForLessons = new Property(7, String.class, "jsonForLessons", false, "JSON_FOR_LESSONS");
        public final static Property GDEXTRA = new Property(8, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    public GDChapterMobVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TERM_ID is a plain INTEGER with no foreign key, so the database itself accepts a chapter
        // whose term id has no matching term row.
        db.execSQL("CREATE TABLE " + constraint + "'GDCHAPTER_MOB_VO' (" +
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'TERM_ID' INTEGER," + // 1: termId
                "'NAME' TEXT," + // 2: name
                "'DESCRIPTION' TEXT," + // 3: description
                "'POSITION' INTEGER," + // 4: position
                "'RELEASE_TIME' INTEGER," + // 5: releaseTime
                "'DRAFT_STATUS' INTEGER," + // 6: draftStatus
                "'JSON_FOR_LESSONS' TEXT," + // 7: jsonForLessons
                "'GDEXTRA' TEXT);"); // 8: GDEXTRA
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDCHAPTER_MOB_VO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDChapterMobVo entity) {
        // Clearing first matters because the statement is reused: without it, a null name here
        // would be written with the previous chapter's name.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite picks the next rowid;
        // updateKeyAfterInsert then stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long termId = entity.getTermId();
        if (termId != null) {
            stmt.bindLong(2, termId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            // Integer fields are widened with bindLong on write and read back with getInt, which
            // is exact for any value an Integer can hold.
            stmt.bindLong(5, position);
        }

        Long releaseTime = entity.getReleaseTime();
        if (releaseTime != null) {
            stmt.bindLong(6, releaseTime);
        }

        Integer draftStatus = entity.getDraftStatus();
        if (draftStatus != null) {
            stmt.bindLong(7, draftStatus);
        }

        String jsonForLessons = entity.getJsonForLessons();
        if (jsonForLessons != null) {
            stmt.bindString(8, jsonForLessons);
        }

        String GDEXTRA = entity.getGDEXTRA();
        if (GDEXTRA != null) {
            stmt.bindString(9, GDEXTRA);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, e.g. column 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDChapterMobVo readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, because getLong or getInt on NULL may return
        // 0 and turn a missing value into a real zero; a NULL POSITION gives position null, not 0.
        GDChapterMobVo entity = new GDChapterMobVo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // termId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // position
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // releaseTime
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // draftStatus
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // jsonForLessons
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // GDEXTRA
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDChapterMobVo entity, int offset) {
        // Overwrites every field of an existing instance, id included, so an object already held
        // elsewhere is updated in place with no new entity created.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTermId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setReleaseTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDraftStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setJsonForLessons(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGDEXTRA(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(GDChapterMobVo entity, long rowId) {
        // The returned rowid becomes the identity-scope key for the newly inserted entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDChapterMobVo entity) {
        // A null entity and an entity not yet inserted both yield a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps GDDownloadItem objects to the GDDOWNLOAD_ITEM SQLite table for the greenDAO AbstractDao
 * base class. The static createTable and dropTable methods issue the DDL, bindValues copies an
 * entity's fifteen fields into a prepared statement, and readKey plus the two readEntity overloads
 * turn a cursor row back into an entity. Column order is the shared contract: Properties ordinals,
 * CREATE TABLE columns, 1-based bind indices and cursor offsets all follow the same fifteen-slot
 * sequence. Adding or moving a column therefore means changing every one of them together. After
 * an insert, the generated row id is written back into the entity.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDDOWNLOAD_ITEM". 课程下载任务
 */
@Deprecated
public class GDDownloadItemDao extends AbstractDao<GDDownloadItem, Long> {

    /**
     * createTable and dropTable spell out this same table name literally, so renaming one without
     * the others splits them.
     */
    public static final String TABLENAME = "GDDOWNLOAD_ITEM";

    /**
     * Properties of entity GDDownloadItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity reads at offset + ordinal, and
         * ordinal plus one is the bind index in bindValues. The true flag marks Id as the primary
         * key, stored in the "_id" column rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");
        public final static Property TermId = new Property(2, Long.class, "termId", false, "TERM_ID");
        public final static Property LessonId = new Property(3, Long.class, "lessonId", false, "LESSON_ID");
        public final static Property UnitId = new Property(4, Long.class, "unitId", false, "UNIT_ID");
        public final static Property ContentId = new Property(5, Long.class, "contentId", false, "CONTENT_ID");
        public final static Property CreatedTime = new Property(6, Long.class, "createdTime", false, "CREATED_TIME");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property CourseType = new Property(9, Integer.class, "courseType", false, "COURSE_TYPE");
        public final static Property FileType = new Property(10, Integer.class, "fileType", false, "FILE_TYPE");
        public final static Property FileName = new Property(11, String.class, "fileName", false, "FILE_NAME");
        public final static Property Sdcard = new Property(12, String.class, "sdcard", false, "SDCARD");
        public final static Property JsonForTask = new Property(13, String.class, "jsonForTask", false, "JSON_FOR_TASK");
        public final static Property GDEXTRA = new Property(14, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    public GDDownloadItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling
        // it on an existing table succeeds instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' INTEGER PRIMARY KEY makes the key an alias for SQLite's rowid, so inserting a NULL
        // id lets SQLite pick the next id. No column is NOT NULL, so every field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GDDOWNLOAD_ITEM' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_ID' INTEGER," + // 1: courseId
                "'TERM_ID' INTEGER," + // 2: termId
                "'LESSON_ID' INTEGER," + // 3: lessonId
                "'UNIT_ID' INTEGER," + // 4: unitId
                "'CONTENT_ID' INTEGER," + // 5: contentId
                "'CREATED_TIME' INTEGER," + // 6: createdTime
                "'URL' TEXT," + // 7: url
                "'STATUS' INTEGER," + // 8: status
                "'COURSE_TYPE' INTEGER," + // 9: courseType
                "'FILE_TYPE' INTEGER," + // 10: fileType
                "'FILE_NAME' TEXT," + // 11: fileName
                "'SDCARD' TEXT," + // 12: sdcard
                "'JSON_FOR_TASK' TEXT," + // 13: jsonForTask
                "'GDEXTRA' TEXT);"); // 14: GDEXTRA
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDDOWNLOAD_ITEM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDDownloadItem entity) {
        // All parameters are reset to NULL first because null fields below are skipped rather than
        // bound. Without this, a reused statement would keep the previous entity's value in that
        // slot.
        stmt.clearBindings();

        // Bind indices are 1-based, one more than the Property ordinal: id (ordinal 0) goes to
        // index 1 and GDEXTRA (ordinal 14) to index 15. A null id stays NULL, which makes SQLite
        // assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(2, courseId);
        }

        Long termId = entity.getTermId();
        if (termId != null) {
            stmt.bindLong(3, termId);
        }

        Long lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindLong(4, lessonId);
        }

        Long unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindLong(5, unitId);
        }

        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(6, contentId);
        }

        Long createdTime = entity.getCreatedTime();
        if (createdTime != null) {
            stmt.bindLong(7, createdTime);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // Integer fields are widened to long for bindLong; SQLite stores them as INTEGER
            // either way.
            stmt.bindLong(9, status);
        }

        Integer courseType = entity.getCourseType();
        if (courseType != null) {
            stmt.bindLong(10, courseType);
        }

        Integer fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindLong(11, fileType);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(12, fileName);
        }

        String sdcard = entity.getSdcard();
        if (sdcard != null) {
            stmt.bindString(13, sdcard);
        }

        String jsonForTask = entity.getJsonForTask();
        if (jsonForTask != null) {
            stmt.bindString(14, jsonForTask);
        }

        String GDEXTRA = entity.getGDEXTRA();
        if (GDEXTRA != null) {
            stmt.bindString(15, GDEXTRA);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // + 0. A NULL key yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDDownloadItem readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity by reading each column at offset + ordinal; with offset 3, for
        // example, courseId comes from cursor column 4 and GDEXTRA from column 17. isNull is
        // checked first because getLong and getInt would turn a NULL into 0.
        GDDownloadItem entity = new GDDownloadItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // termId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lessonId
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // unitId
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // contentId
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createdTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // courseType
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // fileType
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fileName
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sdcard
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jsonForTask
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // GDEXTRA
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDDownloadItem entity, int offset) {
        // Refreshes an existing instance in place by calling all fifteen setters, so a NULL cell
        // clears the field instead of leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTermId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLessonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUnitId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContentId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatedTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCourseType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFileType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFileName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSdcard(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJsonForTask(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGDEXTRA(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(GDDownloadItem entity, long rowId) {
        // rowId is the value SQLite assigned, which for an INTEGER PRIMARY KEY table equals the
        // _id column. It is stored back so the caller's object carries its key after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDDownloadItem entity) {
        // Returns null both for a null entity and for one that has not yet been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class these entities may be updated and refreshed in
        // place.
        return true;
    }
}

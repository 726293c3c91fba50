/*
 * Maps GDLearnTimeRecord objects to rows of the GDLEARN_TIME_RECORD SQLite table via greenDAO's
 * AbstractDao, with a Long id as key. Its 12 columns keep one order across the Properties
 * ordinals, the CREATE TABLE text, the bind slots in bindValues and the offsets used by readRecord
 * and readFields. On insert the base class binds values, then passes the new rowid to
 * updateKeyAfterInsert; loading goes through readKey and the readEntity overloads, which delegate
 * to the helper readers at the bottom.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDLEARN_TIME_RECORD".
 */
@Deprecated
public class GDLearnTimeRecordDao extends AbstractDao<GDLearnTimeRecord, Long> {

    /**
     * Must equal the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "GDLEARN_TIME_RECORD";

    /**
     * Properties of entity GDLearnTimeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinal 0 is both the cursor offset from startIndex and, plus one, the bind slot; the
         * true flag makes this the primary key in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        public final static Property CourseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");

        public final static Property TermId = new Property(2, Long.class, "termId", false, "TERM_ID");

        public final static Property LessonId = new Property(3, Long.class, "lessonId", false, "LESSON_ID");

        public final static Property UnitId = new Property(4, Long.class, "unitId", false, "UNIT_ID");

        public final static Property ContentId = new Property(5, Long.class, "contentId", false, "CONTENT_ID");

        public final static Property ContentType = new Property(6, Integer.class, "contentType", false, "CONTENT_TYPE");

        public final static Property StartTime = new Property(7, Long.class, "startTime", false, "START_TIME");

        public final static Property EndTime = new Property(8, Long.class, "endTime", false, "END_TIME");

        /**
         * One of two String-backed TEXT columns, so unlike its numeric neighbours it is bound with
         * bindString and read with getString.
         */
        public final static Property Uid = new Property(9, String.class, "uid", false, "UID");

        public final static Property RecordType = new Property(10, Integer.class, "recordType", false, "RECORD_TYPE");

        /**
         * The property name GDEXTRA is not camelCase; the entity's accessors are getGDEXTRA and
         * setGDEXTRA.
         */
        public final static Property GdExtra = new Property(11, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    public GDLearnTimeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix when ifNotExists is false means a second call on an existing table
        // fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the rowid alias, letting an insert with a
        // NULL id get a key generated by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'GDLEARN_TIME_RECORD' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_ID' INTEGER," + // 1: courseId
                "'TERM_ID' INTEGER," + // 2: termId
                "'LESSON_ID' INTEGER," + // 3: lessonId
                "'UNIT_ID' INTEGER," + // 4: unitId
                "'CONTENT_ID' INTEGER," + // 5: contentId
                "'CONTENT_TYPE' INTEGER," + // 6: contentType
                "'START_TIME' INTEGER," + // 7: startTime
                "'END_TIME' INTEGER," + // 8: endTime
                "'UID' TEXT," + // 9: uid
                "'RECORD_TYPE' INTEGER," + // 10: recordType
                "'GDEXTRA' TEXT);"); // 11: gdExtra
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the SQL reads DROP TABLE IF EXISTS 'GDLEARN_TIME_RECORD', which is
        // harmless when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDLEARN_TIME_RECORD'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
     protected void bindValues(SQLiteStatement stmt, GDLearnTimeRecord entity) {
        // Clearing is needed because null fields below are skipped rather than bound; otherwise a
        // reused statement would carry over the previous entity's values.
        stmt.clearBindings();
 
        // When id is null, slot 1 stays NULL and SQLite picks the rowid, which
        // updateKeyAfterInsert later copies onto the entity.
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
 
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(7, contentType);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(8, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(9, endTime);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            // Slot 10 is ordinal 9 plus one; for a record with uid set, it is bound as text here.
            stmt.bindString(10, uid);
        }
 
        Integer recordType = entity.getRecordType();
        if (recordType != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(11, recordType);
        }
 
        String gdExtra = entity.getGDEXTRA();
        if (gdExtra != null) {
            stmt.bindString(12, gdExtra);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the id at the offset, without constructing an entity.
        return readId(cursor, offset);
    }    
    
    /**
     * @inheritdoc
     */
    @Override
    public GDLearnTimeRecord readEntity(Cursor cursor, int offset) {
        // Creates a new entity; the overload below reuses an existing one.
        return readRecord(cursor, offset);
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, GDLearnTimeRecord entity, int offset) {
        readFields(cursor, entity, offset);
    }
    
    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(GDLearnTimeRecord entity, long rowId) {
        // The rowid passed in equals the new _id value because _id aliases the rowid.
        return updateKey(entity, rowId);
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(GDLearnTimeRecord entity) {
        // Null for a null entity, and also for an entity whose id was never set.
        return getRecordKey(entity);
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected boolean isEntityUpdateable() {
        // True fits this entity, whose setters updateKey and readFields use to change existing
        // instances.
        return true;
    }

    public Long readId(Cursor cursor, int startIndex) {
        // isNull guards the read so a NULL id becomes null rather than whatever getLong returns.
        return cursor.isNull(startIndex + 0) ? null : cursor.getLong(startIndex + 0);
    }

    public GDLearnTimeRecord readRecord(Cursor cursor, int startIndex) {
        // Arguments follow column order; with startIndex 3, for example, uid is read from column
        // 12 and gdExtra from column 14.
        GDLearnTimeRecord entity = new GDLearnTimeRecord(
                cursor.isNull(startIndex + 0) ? null : cursor.getLong(startIndex + 0), // id
                cursor.isNull(startIndex + 1) ? null : cursor.getLong(startIndex + 1), // courseId
                cursor.isNull(startIndex + 2) ? null : cursor.getLong(startIndex + 2), // termId
                cursor.isNull(startIndex + 3) ? null : cursor.getLong(startIndex + 3), // lessonId
                cursor.isNull(startIndex + 4) ? null : cursor.getLong(startIndex + 4), // unitId
                cursor.isNull(startIndex + 5) ? null : cursor.getLong(startIndex + 5), // contentId
                cursor.isNull(startIndex + 6) ? null : cursor.getInt(startIndex + 6), // contentType
                cursor.isNull(startIndex + 7) ? null : cursor.getLong(startIndex + 7), // startTime
                cursor.isNull(startIndex + 8) ? null : cursor.getLong(startIndex + 8), // endTime
                cursor.isNull(startIndex + 9) ? null : cursor.getString(startIndex + 9), // uid
                cursor.isNull(startIndex + 10) ? null : cursor.getInt(startIndex + 10), // recordType
                cursor.isNull(startIndex + 11) ? null : cursor.getString(startIndex + 11) // gdExtra
        );
        return entity;
    }
     
    public void readFields(Cursor cursor, GDLearnTimeRecord entity, int startIndex) {
        // Each setter runs, even with null values, so the entity ends up exactly matching the row.
        entity.setId(cursor.isNull(startIndex + 0) ? null : cursor.getLong(startIndex + 0));
        entity.setCourseId(cursor.isNull(startIndex + 1) ? null : cursor.getLong(startIndex + 1));
        entity.setTermId(cursor.isNull(startIndex + 2) ? null : cursor.getLong(startIndex + 2));
        entity.setLessonId(cursor.isNull(startIndex + 3) ? null : cursor.getLong(startIndex + 3));
        entity.setUnitId(cursor.isNull(startIndex + 4) ? null : cursor.getLong(startIndex + 4));
        entity.setContentId(cursor.isNull(startIndex + 5) ? null : cursor.getLong(startIndex + 5));
        entity.setContentType(cursor.isNull(startIndex + 6) ? null : cursor.getInt(startIndex + 6));
        entity.setStartTime(cursor.isNull(startIndex + 7) ? null : cursor.getLong(startIndex + 7));
        entity.setEndTime(cursor.isNull(startIndex + 8) ? null : cursor.getLong(startIndex + 8));
        entity.setUid(cursor.isNull(startIndex + 9) ? null : cursor.getString(startIndex + 9));
        entity.setRecordType(cursor.isNull(startIndex + 10) ? null : cursor.getInt(startIndex + 10));
        entity.setGDEXTRA(cursor.isNull(startIndex + 11) ? null : cursor.getString(startIndex + 11));
     }
    
    protected Long updateKey(GDLearnTimeRecord entity, long rowId) {
        // Sets the generated key on the entity, which lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getRecordKey(GDLearnTimeRecord entity) {
        // Guards against a null entity by returning null instead of throwing.
        return entity != null ? entity.getId() : null;
    }
    
}

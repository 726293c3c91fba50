/*
 * Maps GDLearnRecordUnit objects to rows of the GDLEARN_RECORD_UNIT SQLite table through
 * greenDAO's AbstractDao, keyed by a Long id. Each of the 13 columns has one fixed position that
 * three places must agree on: the Properties ordinals, the 1-based parameter slots in bindValues,
 * and the cursor offsets in readRecordUnit and readFields. The base class calls bindValues to
 * write an entity, the read methods to load rows, and updateKeyAfterInsert to copy the generated
 * rowid back into the entity. createTable and dropTable are static and need no DAO instance.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDLEARN_RECORD_UNIT".
 */
@Deprecated
public class GDLearnRecordUnitDao extends AbstractDao<GDLearnRecordUnit, Long> {

    /**
     * Same name as the literal inside the createTable and dropTable SQL, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "GDLEARN_RECORD_UNIT";

    /**
     * Properties of entity GDLearnRecordUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The first argument is the column position: readers fetch it at startIndex plus this
         * ordinal, and bindValues uses ordinal plus one as the parameter slot. The true flag marks
         * the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        public final static Property CourseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");

        public final static Property TermId = new Property(2, Long.class, "termId", false, "TERM_ID");

        public final static Property ChapterId = new Property(3, Long.class, "chapterId", false, "CHAPTER_ID");

        public final static Property LessonId = new Property(4, Long.class, "lessonId", false, "LESSON_ID");

        public final static Property UnitId = new Property(5, Long.class, "unitId", false, "UNIT_ID");

        /**
         * Held as Integer although the column is INTEGER: bindValues widens it with bindLong and
         * the readers take it back with getInt.
         */
        public final static Property ResourceType = new Property(6, Integer.class, "resourceType", false, "RESOURCE_TYPE");

        public final static Property VideoElapse = new Property(7, Long.class, "videoElapse", false, "VIDEO_ELAPSE");

        public final static Property PdfLearnedPageIndex = new Property(8, Integer.class, "pdfLearnedPageIndex", false, "PDF_LEARNED_PAGE_INDEX");

        public final static Property LastLearnTimestamp = new Property(9, Long.class, "lastLearnTimestamp", false, "LAST_LEARN_TIMESTAMP");

        public final static Property SynchronizedTimestamp = new Property(10, Long.class, "synchronizedTimestamp", false, "SYNCHRONIZED_TIMESTAMP");

        public final static Property ViewStatus = new Property(11, Integer.class, "viewStatus", false, "VIEW_STATUS");

        /**
         * Unlike the camelCase properties its Java-side name is GDEXTRA, and the entity exposes it
         * through getGDEXTRA and setGDEXTRA; it is the only TEXT column here.
         */
        public final static Property GdExtra = new Property(12, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    public GDLearnRecordUnitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // 'GDLEARN_RECORD_UNIT' (...), so calling it on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the positions used throughout the class. Declaring _id as
        // INTEGER PRIMARY KEY makes it SQLite's rowid alias, so a row inserted with a NULL id
        // receives a generated key.
        db.execSQL("CREATE TABLE " + constraint + "'GDLEARN_RECORD_UNIT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_ID' INTEGER," + // 1: courseId
                "'TERM_ID' INTEGER," + // 2: termId
                "'CHAPTER_ID' INTEGER," + // 3: chapterId
                "'LESSON_ID' INTEGER," + // 4: lessonId
                "'UNIT_ID' INTEGER," + // 5: unitId
                "'RESOURCE_TYPE' INTEGER," + // 6: resourceType
                "'VIDEO_ELAPSE' INTEGER," + // 7: videoElapse
                "'PDF_LEARNED_PAGE_INDEX' INTEGER," + // 8: pdfLearnedPageIndex
                "'LAST_LEARN_TIMESTAMP' INTEGER," + // 9: lastLearnTimestamp
                "'SYNCHRONIZED_TIMESTAMP' INTEGER," + // 10: synchronizedTimestamp
                "'VIEW_STATUS' INTEGER," + // 11: viewStatus
                "'GDEXTRA' TEXT);"); // 12: gdExtra
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDLEARN_RECORD_UNIT'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
     protected void bindValues(SQLiteStatement stmt, GDLearnRecordUnit entity) {
        // A statement can be reused across entities, so clearing first is what turns each skipped
        // null field below into SQL NULL; without it a null field would keep the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL so SQLite assigns the rowid; for example an entity with no
        // id and courseId 7 binds slot 2 only, and the new row's rowid, say 42, then reaches the
        // entity via updateKeyAfterInsert.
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
 
        Long chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(4, chapterId);
        }
 
        Long lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindLong(5, lessonId);
        }
 
        Long unitId = entity.getUnitId();
        if (unitId != null) {
            stmt.bindLong(6, unitId);
        }
 
        Integer resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindLong(7, resourceType);
        }
 
        Long videoElapse = entity.getVideoElapse();
        if (videoElapse != null) {
            stmt.bindLong(8, videoElapse);
        }
 
        Integer pdfLearnedPageIndex = entity.getPdfLearnedPageIndex();
        if (pdfLearnedPageIndex != null) {
            stmt.bindLong(9, pdfLearnedPageIndex);
        }
 
        Long lastLearnTimestamp = entity.getLastLearnTimestamp();
        if (lastLearnTimestamp != null) {
            stmt.bindLong(10, lastLearnTimestamp);
        }
 
        Long synchronizedTimestamp = entity.getSynchronizedTimestamp();
        if (synchronizedTimestamp != null) {
            stmt.bindLong(11, synchronizedTimestamp);
        }
 
        Integer viewStatus = entity.getViewStatus();
        if (viewStatus != null) {
            stmt.bindLong(12, viewStatus);
        }
 
        String gdExtra = entity.getGDEXTRA();
        if (gdExtra != null) {
            // Slot 13 is ordinal 12 plus one, the last parameter of the insert.
            stmt.bindString(13, gdExtra);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column at the given offset is read, so finding a key does not build a whole
        // entity.
        return readId(cursor, offset);
    }    
    
    /**
     * @inheritdoc
     */
    @Override
    public GDLearnRecordUnit readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row; the three-argument overload below fills an existing
        // instance instead.
        return readRecordUnit(cursor, offset);
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, GDLearnRecordUnit entity, int offset) {
        readFields(cursor, entity, offset);
    }
    
    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(GDLearnRecordUnit entity, long rowId) {
        // Receives the rowid of the inserted row; because _id aliases the rowid, that value is the
        // stored key.
        return updateKey(entity, rowId);
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(GDLearnRecordUnit entity) {
        return getRecordUnitKey(entity);
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true matches a mutable entity: updateKey and readFields write into existing
        // instances through setters.
        return true;
    }

    public Long readId(Cursor cursor, int startIndex) {
        // isNull is checked first because getLong on a NULL column does not yield a null Long, and
        // a null key must stay null.
        return cursor.isNull(startIndex + 0) ? null : cursor.getLong(startIndex + 0);
    }

    public GDLearnRecordUnit readRecordUnit(Cursor cursor, int startIndex) {
        // Reads the 13 columns in constructor-argument order; startIndex lets the row sit inside a
        // wider cursor, so with startIndex 4 the id comes from column 4, unitId from column 9 and
        // gdExtra from column 16.
        GDLearnRecordUnit entity = new GDLearnRecordUnit(
                cursor.isNull(startIndex + 0) ? null : cursor.getLong(startIndex + 0), // id
                cursor.isNull(startIndex + 1) ? null : cursor.getLong(startIndex + 1), // courseId
                cursor.isNull(startIndex + 2) ? null : cursor.getLong(startIndex + 2), // termId
                cursor.isNull(startIndex + 3) ? null : cursor.getLong(startIndex + 3), // chapterId
                cursor.isNull(startIndex + 4) ? null : cursor.getLong(startIndex + 4), // lessonId
                cursor.isNull(startIndex + 5) ? null : cursor.getLong(startIndex + 5), // unitId
                cursor.isNull(startIndex + 6) ? null : cursor.getInt(startIndex + 6), // resourceType
                cursor.isNull(startIndex + 7) ? null : cursor.getLong(startIndex + 7), // videoElapse
                cursor.isNull(startIndex + 8) ? null : cursor.getInt(startIndex + 8), // pdfLearnedPageIndex
                cursor.isNull(startIndex + 9) ? null : cursor.getLong(startIndex + 9), // lastLearnTimestamp
                cursor.isNull(startIndex + 10) ? null : cursor.getLong(startIndex + 10), // synchronizedTimestamp
                cursor.isNull(startIndex + 11) ? null : cursor.getInt(startIndex + 11), // viewStatus
                cursor.isNull(startIndex + 12) ? null : cursor.getString(startIndex + 12) // gdExtra
        );
        return entity;
    }
     
    public void readFields(Cursor cursor, GDLearnRecordUnit entity, int startIndex) {
        // Every field is overwritten, NULL columns included, so nothing from the entity's earlier
        // state survives.
        entity.setId(cursor.isNull(startIndex + 0) ? null : cursor.getLong(startIndex + 0));
        entity.setCourseId(cursor.isNull(startIndex + 1) ? null : cursor.getLong(startIndex + 1));
        entity.setTermId(cursor.isNull(startIndex + 2) ? null : cursor.getLong(startIndex + 2));
        entity.setChapterId(cursor.isNull(startIndex + 3) ? null : cursor.getLong(startIndex + 3));
        entity.setLessonId(cursor.isNull(startIndex + 4) ? null : cursor.getLong(startIndex + 4));
        entity.setUnitId(cursor.isNull(startIndex + 5) ? null : cursor.getLong(startIndex + 5));
        entity.setResourceType(cursor.isNull(startIndex + 6) ? null : cursor.getInt(startIndex + 6));
        entity.setVideoElapse(cursor.isNull(startIndex + 7) ? null : cursor.getLong(startIndex + 7));
        entity.setPdfLearnedPageIndex(cursor.isNull(startIndex + 8) ? null : cursor.getInt(startIndex + 8));
        entity.setLastLearnTimestamp(cursor.isNull(startIndex + 9) ? null : cursor.getLong(startIndex + 9));
        entity.setSynchronizedTimestamp(cursor.isNull(startIndex + 10) ? null : cursor.getLong(startIndex + 10));
        entity.setViewStatus(cursor.isNull(startIndex + 11) ? null : cursor.getInt(startIndex + 11));
        entity.setGDEXTRA(cursor.isNull(startIndex + 12) ? null : cursor.getString(startIndex + 12));
     }
    
    protected Long updateKey(GDLearnRecordUnit entity, long rowId) {
        // Stores the generated rowid on the entity and returns the same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getRecordUnitKey(GDLearnRecordUnit entity) {
        // A null entity, or one never given an id, yields a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }
    
}

/*
 * Maps GDLearnRecordTerm objects to the SQLite table GDLEARN_RECORD_TERM through greenDAO's
 * AbstractDao, which calls the overrides here. Writing goes from entity to bindValues, which fills
 * statement parameters 1 to 11. Reading goes from cursor to readKey or readEntity, which take
 * columns offset+0 to offset+10 in the same order. Properties, createTable, bindValues and both
 * readEntity methods depend on that single column order, so changing a column means changing all
 * of them together.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

@Deprecated
public class GDLearnRecordTermDao extends AbstractDao<GDLearnRecordTerm, Long> {

    /**
     * createTable and dropTable do not read this constant; they hard-code the same name as a
     * quoted literal in their SQL.
     */
    public static final String TABLENAME = "GDLEARN_RECORD_TERM";

    /**
     * Properties of entity GDLearnRecordTerm.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal must equal the column's index in createTable and its cursor
         * offset below. Only id is flagged as the key, and it maps to _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property courseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");
        public final static Property termId = new Property(2, Long.class, "termId", false, "TERM_ID");
        public final static Property hasLearnedLessonCount = new Property(3, Integer.class, "hasLearnedLessonCount", false, "HAS_LEARNED_LESSON_COUNT");
        public final static Property lastLearnUnitId = new Property(4, Long.class, "lastLearnUnitId", false, "LAST_LEARN_UNIT_ID");
        public final static Property lastLearnUnitName = new Property(5, String.class, "lastLearnUnitName", false, "LAST_LEARN_UNIT_NAME");
        public final static Property lastLearnTimestamp = new Property(6, Long.class, "lastLearnTimestamp", false, "LAST_LEARN_TIMESTAMP");
        public final static Property refComponentCourseId = new Property(7, Long.class, "refComponentCourseId", false, "REF_COMPONENT_COURSE_ID");
        public final static Property refComponentTermId = new Property(8, Long.class, "refComponentTermId", false, "REF_COMPONENT_TERM_ID");
        public final static Property synchronizedTimestamp = new Property(9, Long.class, "synchronizedTimestamp", false, "SYNCHRONIZED_TIMESTAMP");
        /**
         * The constant is named gdextra, but the property and column name are both GDEXTRA.
         */
        public final static Property gdextra = new Property(10, String.class, "GDEXTRA", false, "GDEXTRA");
    }


    public GDLearnRecordTermDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
        // an insert with a NULL id receives a generated key. No other column has a constraint, so
        // any of them may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GDLEARN_RECORD_TERM' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_ID' INTEGER," + // 1: courseId
                "'TERM_ID' INTEGER," + // 2: termId
                "'HAS_LEARNED_LESSON_COUNT' INTEGER," + // 3: hasLearnedLessonCount
                "'LAST_LEARN_UNIT_ID' INTEGER," + // 4: lastLearnUnitId
                "'LAST_LEARN_UNIT_NAME' TEXT," + // 5: lastLearnUnitName
                "'LAST_LEARN_TIMESTAMP' INTEGER," + // 6: lastLearnTimestamp
                "'REF_COMPONENT_COURSE_ID' INTEGER," + // 7: refComponentCourseId
                "'REF_COMPONENT_TERM_ID' INTEGER," + // 8: refComponentTermId
                "'SYNCHRONIZED_TIMESTAMP' INTEGER," + // 9: synchronizedTimestamp
                "'GDEXTRA' TEXT);"); // 10: GDEXTRA
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDLEARN_RECORD_TERM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDLearnRecordTerm entity) {
        // The statement is reused across entities, so clearing comes first. A parameter skipped
        // for a null field then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound for a null id inserts NULL into _id, which lets SQLite
        // assign the key.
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

        Integer hasLearnedLessonCount = entity.getHasLearnedLessonCount();
        if (hasLearnedLessonCount != null) {
            // The Integer is widened to long for bindLong; readEntity narrows it back with getInt.
            stmt.bindLong(4, hasLearnedLessonCount);
        }

        Long lastLearnUnitId = entity.getLastLearnUnitId();
        if (lastLearnUnitId != null) {
            stmt.bindLong(5, lastLearnUnitId);
        }

        String lastLearnUnitName = entity.getLastLearnUnitName();
        if (lastLearnUnitName != null) {
            stmt.bindString(6, lastLearnUnitName);
        }

        Long lastLearnTimestamp = entity.getLastLearnTimestamp();
        if (lastLearnTimestamp != null) {
            stmt.bindLong(7, lastLearnTimestamp);
        }

        Long refComponentCourseId = entity.getRefComponentCourseId();
        if (refComponentCourseId != null) {
            stmt.bindLong(8, refComponentCourseId);
        }

        Long refComponentTermId = entity.getRefComponentTermId();
        if (refComponentTermId != null) {
            stmt.bindLong(9, refComponentTermId);
        }

        Long synchronizedTimestamp = entity.getSynchronizedTimestamp();
        if (synchronizedTimestamp != null) {
            stmt.bindLong(10, synchronizedTimestamp);
        }

        String GDEXTRA = entity.getGDEXTRA();
        if (GDEXTRA != null) {
            stmt.bindString(11, GDEXTRA);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column position, so a caller can place this entity's columns at any
        // starting index in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDLearnRecordTerm readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, because the primitive getters
        // cannot report NULL and would turn it into a value. That keeps null fields null across a
        // write and read.
        GDLearnRecordTerm entity = new GDLearnRecordTerm(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // termId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // hasLearnedLessonCount
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastLearnUnitId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastLearnUnitName
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastLearnTimestamp
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // refComponentCourseId
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // refComponentTermId
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // synchronizedTimestamp
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // GDEXTRA
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDLearnRecordTerm entity, int offset) {
        // Overwrites every field of the existing instance, including id. A field whose column is
        // NULL becomes null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTermId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHasLearnedLessonCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLastLearnUnitId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLastLearnUnitName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastLearnTimestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setRefComponentCourseId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setRefComponentTermId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSynchronizedTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setGDEXTRA(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(GDLearnRecordTerm entity, long rowId) {
        // The row id equals _id because _id is the rowid alias, so the entity's key matches the
        // stored row. For example, inserting with id null and rowId 42 leaves getId() returning
        // 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDLearnRecordTerm entity) {
        // Returns null both for a null entity and for an entity that has no id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps GDPersonalLearnProject objects to rows of the GDPERSONAL_LEARN_PROJECT SQLite table for
 * greenDAO. DaoMaster calls the static createTable and dropTable to run the schema SQL. The
 * AbstractDao base class calls bindValues to fill statements, readKey and the two readEntity
 * methods to turn cursor rows into objects, and updateKeyAfterInsert and getKey to keep the entity
 * id in step with its row. Column order is fixed across all of these, from _id at offset 0 to
 * GDEXTRA at offset 14, and each bind index is that offset plus one.
 */
package com.netease.edu.study.enterprise.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class GDPersonalLearnProjectDao extends AbstractDao<GDPersonalLearnProject, Long> {

    /**
     * The quoted table name in createTable and dropTable is written out separately and must stay
     * equal to this constant.
     */
    public static final String TABLENAME = "GDPERSONAL_LEARN_PROJECT";

    /**
     * Properties of entity GDPersonalLearnProject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which matches the cursor offset and is one
         * less than the bind index. true marks the primary key, which uses SQLite's _id name.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property sessionId = new Property(1, Long.class, "sessionId", false, "SESSION_ID");
        public final static Property projectId = new Property(2, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property startTime = new Property(3, Long.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(4, Long.class, "endTime", false, "END_TIME");
        public final static Property enrollTime = new Property(5, Long.class, "enrollTime", false, "ENROLL_TIME");
        public final static Property enrollType = new Property(6, Integer.class, "enrollType", false, "ENROLL_TYPE");
        public final static Property graduationStatus = new Property(7, Integer.class, "graduationStatus", false, "GRADUATION_STATUS");
        public final static Property publishStatus = new Property(8, Integer.class, "publishStatus", false, "PUBLISH_STATUS");
        public final static Property score = new Property(9, Float.class, "score", false, "SCORE");
        public final static Property projectName = new Property(10, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property photo = new Property(11, String.class, "photo", false, "PHOTO");
        public final static Property progress = new Property(12, String.class, "progress", false, "PROGRESS");
        public final static Property scheduleTime = new Property(13, String.class, "scheduleTime", false, "SCHEDULE_TIME");
        /**
         * The property name here is GDEXTRA while the entity field is gdextra; the column is
         * GDEXTRA either way.
         */
        public final static Property gdextra = new Property(14, String.class, "GDEXTRA", false, "GDEXTRA");
    }


    /**
     * The config comes from DaoSession, which clones it per session, so the identity scope is not
     * shared between sessions.
     */
    public GDPersonalLearnProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists.
        // OpenHelper.onCreate passes false because the database is new, while true suits callers
        // that may run it twice.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes the key an alias of SQLite's rowid, so an insert that
        // leaves it NULL is assigned the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'GDPERSONAL_LEARN_PROJECT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SESSION_ID' INTEGER," + // 1: sessionId
                "'PROJECT_ID' INTEGER," + // 2: projectId
                "'START_TIME' INTEGER," + // 3: startTime
                "'END_TIME' INTEGER," + // 4: endTime
                "'ENROLL_TIME' INTEGER," + // 5: enrollTime
                "'ENROLL_TYPE' INTEGER," + // 6: enrollType
                "'GRADUATION_STATUS' INTEGER," + // 7: graduationStatus
                "'PUBLISH_STATUS' INTEGER," + // 8: publishStatus
                "'SCORE' REAL," + // 9: score
                "'PROJECT_NAME' TEXT," + // 10: projectName
                "'PHOTO' TEXT," + // 11: photo
                "'PROGRESS' TEXT," + // 12: progress
                "'SCHEDULE_TIME' TEXT," + // 13: scheduleTime
                "'GDEXTRA' TEXT);"); // 14: gdextra
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is not an error, which the upgrade paths rely on.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDPERSONAL_LEARN_PROJECT'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, GDPersonalLearnProject entity) {
        // Clearing first resets every parameter to NULL, so a null field, which is simply not
        // bound, writes NULL instead of a value left by an earlier bind. Example: an entity whose
        // id is null leaves parameter 1 NULL, and SQLite assigns the rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(2, sessionId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(3, projectId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime);
        }
 
        Long enrollTime = entity.getEnrollTime();
        if (enrollTime != null) {
            stmt.bindLong(6, enrollTime);
        }
 
        Integer enrollType = entity.getEnrollType();
        if (enrollType != null) {
            // Integer values are widened to long for bindLong.
            stmt.bindLong(7, enrollType);
        }
 
        Integer graduationStatus = entity.getGraduationStatus();
        if (graduationStatus != null) {
            stmt.bindLong(8, graduationStatus);
        }
 
        Integer publishStatus = entity.getPublishStatus();
        if (publishStatus != null) {
            stmt.bindLong(9, publishStatus);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            // The float is widened to double for binding, and readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(10, score);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(11, projectName);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(12, photo);
        }
 
        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(13, progress);
        }
 
        String scheduleTime = entity.getScheduleTime();
        if (scheduleTime != null) {
            stmt.bindString(14, scheduleTime);
        }
 
        String gdextra = entity.getGdextra();
        if (gdextra != null) {
            stmt.bindString(15, gdextra);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is at offset + 0,
        // and a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDPersonalLearnProject readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so a NULL stays null instead of becoming 0 from
        // getLong or getInt. Values are passed positionally in constructor order.
        GDPersonalLearnProject entity = new GDPersonalLearnProject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // projectId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // enrollTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // enrollType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // graduationStatus
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // publishStatus
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // score
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // projectName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // photo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // progress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // scheduleTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // gdextra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDPersonalLearnProject entity, int offset) {
        // Overwrites every field of an existing instance from the same column layout, setting null
        // wherever a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEnrollTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEnrollType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setGraduationStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPublishStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setScore(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setProjectName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoto(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProgress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setScheduleTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGdextra(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GDPersonalLearnProject entity, long rowId) {
        // Stores the rowid SQLite gave the new row in the entity, so later updates and deletes
        // keyed on getId find that row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDPersonalLearnProject entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the AbstractDao base class that entities of this type are mutable.
        return true;
    }
    
}

/*
 * Maps GDMyCourseTermIndexMobVo to and from one SQLite table through greenDAO's AbstractDao, keyed
 * by the Long id. createTable and dropTable are static schema helpers that work on a raw
 * SQLiteDatabase. bindValues copies an entity into an insert or update statement. The readEntity
 * overloads and readKey turn a cursor row back into objects, and updateKeyAfterInsert writes the
 * new row id into the entity. Five orderings must stay in step: the Property ordinals, the column
 * order in CREATE TABLE, the 1-based bind indices, the 0-based cursor offsets, and the entity's
 * constructor parameters. Changing one without the others shifts values into the wrong columns.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

@Deprecated
public class GDMyCourseTermIndexMobVoDao extends AbstractDao<GDMyCourseTermIndexMobVo, Long> {

    /**
     * The same table name is repeated as a literal in createTable and dropTable rather than taken
     * from this constant. All three must change together.
     */
    public static final String TABLENAME = "GDMY_COURSE_TERM_INDEX_MOB_VO";

    /**
     * Properties of entity GDMyCourseTermIndexMobVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes a column ordinal (the cursor offset used in readEntity), a Java
         * type, a field name, a primary-key flag and a column name. Only Id passes true for the
         * flag.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * A Boolean property, stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsEnroll = new Property(2, Boolean.class, "isEnroll", false, "IS_ENROLL");
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property TermType = new Property(4, Integer.class, "termType", false, "TERM_TYPE");
        /**
         * A Float property, stored in a REAL column.
         */
        public final static Property Price = new Property(5, Float.class, "price", false, "PRICE");
        public final static Property PublishStatus = new Property(6, Integer.class, "publishStatus", false, "PUBLISH_STATUS");
        public final static Property CourseId = new Property(7, Long.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(8, String.class, "courseName", false, "COURSE_NAME");
        public final static Property ObligatoryType = new Property(9, Integer.class, "obligatoryType", false, "OBLIGATORY_TYPE");
        public final static Property CompositeTermId = new Property(10, Long.class, "compositeTermId", false, "COMPOSITE_TERM_ID");
        public final static Property CoursePhoto = new Property(11, String.class, "coursePhoto", false, "COURSE_PHOTO");
        public final static Property CourseIntroduction = new Property(12, String.class, "courseIntroduction", false, "COURSE_INTRODUCTION");
        public final static Property CompositeType = new Property(13, Integer.class, "compositeType", false, "COMPOSITE_TYPE");
        public final static Property IsEnterpriseAssign = new Property(14, Boolean.class, "isEnterpriseAssign", false, "IS_ENTERPRISE_ASSIGN");
        public final static Property LessonTotalCount = new Property(15, Integer.class, "lessonTotalCount", false, "LESSON_TOTAL_COUNT");
        public final static Property HasLearnCount = new Property(16, Integer.class, "hasLearnCount", false, "HAS_LEARN_COUNT");
        public final static Property LastLearnTime = new Property(17, Long.class, "lastLearnTime", false, "LAST_LEARN_TIME");
        public final static Property UserLearnStatusDesc = new Property(18, String.class, "userLearnStatusDesc", false, "USER_LEARN_STATUS_DESC");
        public final static Property JsonForCourseAuthorizationMobVo = new Property(19, String.class, "jsonForCourseAuthorizationMobVo", false, "JSON_FOR_COURSE_AUTHORIZATION_MOB_VO");
        public final static Property JsonForTermScheduleMobVo = new Property(20, String.class, "jsonForTermScheduleMobVo", false, "JSON_FOR_TERM_SCHEDULE_MOB_VO");
        public final static Property JsonForTermOnDemandMobVo = new Property(21, String.class, "jsonForTermOnDemandMobVo", false, "JSON_FOR_TERM_ON_DEMAND_MOB_VO");
        /**
         * The last ordinal is 22, so the table has 23 columns. Its bind index in bindValues is 23.
         */
        public final static Property GDEXTRA = new Property(22, String.class, "GDEXTRA", false, "GDEXTRA");
    }


    /**
     * Passes both arguments unchanged to AbstractDao, which uses them to build and run this DAO's
     * statements.
     */
    public GDMyCourseTermIndexMobVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the SQL reads "CREATE TABLE IF NOT EXISTS 'GDMY_…'", so running
        // it against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id. An insert that
        // leaves ID as NULL therefore receives a fresh id, which the insert call returns. The
        // other columns have no constraints, so any of them may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GDMY_COURSE_TERM_INDEX_MOB_VO' (" +
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IS_ENROLL' INTEGER," + // 2: isEnroll
                "'POSITION' INTEGER," + // 3: position
                "'TERM_TYPE' INTEGER," + // 4: termType
                "'PRICE' REAL," + // 5: price
                "'PUBLISH_STATUS' INTEGER," + // 6: publishStatus
                "'COURSE_ID' INTEGER," + // 7: courseId
                "'COURSE_NAME' TEXT," + // 8: courseName
                "'OBLIGATORY_TYPE' INTEGER," + // 9: obligatoryType
                "'COMPOSITE_TERM_ID' INTEGER," + // 10: compositeTermId
                "'COURSE_PHOTO' TEXT," + // 11: coursePhoto
                "'COURSE_INTRODUCTION' TEXT," + // 12: courseIntroduction
                "'COMPOSITE_TYPE' INTEGER," + // 13: compositeType
                "'IS_ENTERPRISE_ASSIGN' INTEGER," + // 14: isEnterpriseAssign
                "'LESSON_TOTAL_COUNT' INTEGER," + // 15: lessonTotalCount
                "'HAS_LEARN_COUNT' INTEGER," + // 16: hasLearnCount
                "'LAST_LEARN_TIME' INTEGER," + // 17: lastLearnTime
                "'USER_LEARN_STATUS_DESC' TEXT," + // 18: userLearnStatusDesc
                "'JSON_FOR_COURSE_AUTHORIZATION_MOB_VO' TEXT," + // 19: jsonForCourseAuthorizationMobVo
                "'JSON_FOR_TERM_SCHEDULE_MOB_VO' TEXT," + // 20: jsonForTermScheduleMobVo
                "'JSON_FOR_TERM_ON_DEMAND_MOB_VO' TEXT," + // 21: jsonForTermOnDemandMobVo
                "'GDEXTRA' TEXT);"); // 22: GDEXTRA
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the SQL is "DROP TABLE 'GDMY_COURSE_TERM_INDEX_MOB_VO'", and SQLite
        // raises an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDMY_COURSE_TERM_INDEX_MOB_VO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GDMyCourseTermIndexMobVo entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without clearing first, a null field would keep the previous entity's value;
        // after clearing, unbound parameters are NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above the Property ordinal: id is ordinal 0 and index
            // 1. A null id stays unbound, so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isEnroll = entity.getIsEnroll();
        if (isEnroll != null) {
            // Stores the Boolean as 1 or 0, the form readEntity decodes with getShort != 0.
            stmt.bindLong(3, isEnroll ? 1L: 0L);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }
 
        Integer termType = entity.getTermType();
        if (termType != null) {
            stmt.bindLong(5, termType);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // SQLite statements take no float, so the value is widened to a double here and
            // narrowed again by getFloat on read.
            stmt.bindDouble(6, price);
        }
 
        Integer publishStatus = entity.getPublishStatus();
        if (publishStatus != null) {
            stmt.bindLong(7, publishStatus);
        }
 
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(8, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(9, courseName);
        }
 
        Integer obligatoryType = entity.getObligatoryType();
        if (obligatoryType != null) {
            stmt.bindLong(10, obligatoryType);
        }
 
        Long compositeTermId = entity.getCompositeTermId();
        if (compositeTermId != null) {
            stmt.bindLong(11, compositeTermId);
        }
 
        String coursePhoto = entity.getCoursePhoto();
        if (coursePhoto != null) {
            stmt.bindString(12, coursePhoto);
        }
 
        String courseIntroduction = entity.getCourseIntroduction();
        if (courseIntroduction != null) {
            stmt.bindString(13, courseIntroduction);
        }
 
        Integer compositeType = entity.getCompositeType();
        if (compositeType != null) {
            stmt.bindLong(14, compositeType);
        }
 
        Boolean isEnterpriseAssign = entity.getIsEnterpriseAssign();
        if (isEnterpriseAssign != null) {
            // Uses the same 1/0 encoding as isEnroll, at index 15 for ordinal 14.
            stmt.bindLong(15, isEnterpriseAssign ? 1L: 0L);
        }
 
        Integer lessonTotalCount = entity.getLessonTotalCount();
        if (lessonTotalCount != null) {
            stmt.bindLong(16, lessonTotalCount);
        }
 
        Integer hasLearnCount = entity.getHasLearnCount();
        if (hasLearnCount != null) {
            stmt.bindLong(17, hasLearnCount);
        }
 
        Long lastLearnTime = entity.getLastLearnTime();
        if (lastLearnTime != null) {
            stmt.bindLong(18, lastLearnTime);
        }
 
        String userLearnStatusDesc = entity.getUserLearnStatusDesc();
        if (userLearnStatusDesc != null) {
            stmt.bindString(19, userLearnStatusDesc);
        }
 
        String jsonForCourseAuthorizationMobVo = entity.getJsonForCourseAuthorizationMobVo();
        if (jsonForCourseAuthorizationMobVo != null) {
            stmt.bindString(20, jsonForCourseAuthorizationMobVo);
        }
 
        String jsonForTermScheduleMobVo = entity.getJsonForTermScheduleMobVo();
        if (jsonForTermScheduleMobVo != null) {
            stmt.bindString(21, jsonForTermScheduleMobVo);
        }
 
        String jsonForTermOnDemandMobVo = entity.getJsonForTermOnDemandMobVo();
        if (jsonForTermOnDemandMobVo != null) {
            stmt.bindString(22, jsonForTermOnDemandMobVo);
        }
 
        String GDEXTRA = entity.getGDEXTRA();
        if (GDEXTRA != null) {
            // Index 23 is the last placeholder and matches ordinal 22. A new column would go after
            // it at index 24 and be added in all the other orderings as well.
            stmt.bindString(23, GDEXTRA);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because this entity can be changed in place, which both
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at the given offset. A NULL value yields
        // a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDMyCourseTermIndexMobVo readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+22. With offset 5, for example, id comes from
        // column 5 and GDEXTRA from column 27, which lets the row sit after other columns in a
        // joined cursor. Each isNull check keeps a SQL NULL as Java null, since getInt or getLong
        // would return 0. Values are passed by position, so their order must match the
        // constructor's parameters.
        GDMyCourseTermIndexMobVo entity = new GDMyCourseTermIndexMobVo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isEnroll
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // termType
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // price
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // publishStatus
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // courseId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // courseName
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // obligatoryType
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // compositeTermId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // coursePhoto
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // courseIntroduction
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // compositeType
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isEnterpriseAssign
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // lessonTotalCount
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // hasLearnCount
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // lastLearnTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // userLearnStatusDesc
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // jsonForCourseAuthorizationMobVo
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // jsonForTermScheduleMobVo
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // jsonForTermOnDemandMobVo
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // GDEXTRA
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDMyCourseTermIndexMobVo entity, int offset) {
        // Overwrites every field of an existing entity in place, including id, using the same
        // offsets as the constructing overload. Any column change must be made in both overloads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsEnroll(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTermType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setPublishStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCourseId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCourseName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setObligatoryType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCompositeTermId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCoursePhoto(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCourseIntroduction(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCompositeType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsEnterpriseAssign(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLessonTotalCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setHasLearnCount(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLastLearnTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setUserLearnStatusDesc(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setJsonForCourseAuthorizationMobVo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setJsonForTermScheduleMobVo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setJsonForTermOnDemandMobVo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setGDEXTRA(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GDMyCourseTermIndexMobVo entity, long rowId) {
        // The ID column is the SQLite row id, so the rowId returned by the insert is the new
        // primary key. Storing it here lets later key-based calls such as getKey find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDMyCourseTermIndexMobVo entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        return entity != null ? entity.getId() : null;
    }
}

/*
 * Defines the greenDAO mapping between GDSubTermIndexMobVo objects and the GDSUB_TERM_INDEX_MOB_VO
 * SQLite table of 22 columns keyed by a Long ID. The static createTable and dropTable methods
 * build and remove the table. AbstractDao calls bindValues to write an entity into a prepared
 * statement and the readEntity overloads to turn a cursor row back into an entity. The same column
 * order is hard-coded in four places: the Properties ordinals, the CREATE TABLE text, the bind
 * indexes and the cursor indexes. Adding, removing or reordering a field means changing all four
 * together.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * @Description 子期信息表
 */
@Deprecated
public class GDSubTermIndexMobVoDao extends AbstractDao<GDSubTermIndexMobVo, Long> {

    /**
     * The same table name is also written out literally inside createTable and dropTable, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "GDSUB_TERM_INDEX_MOB_VO";

    /**
     * Properties of entity GDSubTermIndexMobVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its column ordinal. It equals the cursor index relative
         * to offset in readEntity and is one less than the bind index in bindValues. For example,
         * NAME is ordinal 1, read at offset + 1 and bound at index 2. Only id is marked as the
         * primary key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "ID");
        public final static Property nameProperty = new Property(1, String.class, "name", false, "NAME");
        /**
         * Boolean properties such as this one live in INTEGER columns as 1 or 0, as bindValues and
         * readEntity show.
         */
        public final static Property isEnrollProperty = new Property(2, Boolean.class, "isEnroll", false, "IS_ENROLL");
        public final static Property positionProperty = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property termTypeProperty = new Property(4, Integer.class, "termType", false, "TERM_TYPE");
        /**
         * A Float property backed by a REAL column; see the bindDouble and getFloat pair below.
         */
        public final static Property priceProperty = new Property(5, Float.class, "price", false, "PRICE");
        public final static Property publishStatusProperty = new Property(6, Integer.class, "publishStatus", false, "PUBLISH_STATUS");
        public final static Property courseIdProperty = new Property(7, Long.class, "courseId", false, "COURSE_ID");
        public final static Property courseNameProperty = new Property(8, String.class, "courseName", false, "COURSE_NAME");
        public final static Property obligatoryTypeProperty = new Property(9, Integer.class, "obligatoryType", false, "OBLIGATORY_TYPE");
        public final static Property compositeTermIdProperty = new Property(10, Long.class, "compositeTermId", false, "COMPOSITE_TERM_ID");
        public final static Property coursePhotoProperty = new Property(11, String.class, "coursePhoto", false, "COURSE_PHOTO");
        public final static Property courseIntroductionProperty = new Property(12, String.class, "courseIntroduction", false, "COURSE_INTRODUCTION");
        public final static Property compositeTypeProperty = new Property(13, Integer.class, "compositeType", false, "COMPOSITE_TYPE");
        public final static Property isEnterpriseAssignProperty = new Property(14, Boolean.class, "isEnterpriseAssign", false, "IS_ENTERPRISE_ASSIGN");
        public final static Property lessonTotalCountProperty = new Property(15, Integer.class, "lessonTotalCount", false, "LESSON_TOTAL_COUNT");
        public final static Property hasLearnCountProperty = new Property(16, Integer.class, "hasLearnCount", false, "HAS_LEARN_COUNT");
        public final static Property lastLearnTimeProperty = new Property(17, Long.class, "lastLearnTime", false, "LAST_LEARN_TIME");
        public final static Property userLearnStatusDescProperty = new Property(18, String.class, "userLearnStatusDesc", false, "USER_LEARN_STATUS_DESC");
        public final static Property jsonForTermScheduleMobVoProperty = new Property(19, String.class, "jsonForTermScheduleMobVo", false, "JSON_FOR_TERM_SCHEDULE_MOB_VO");
        public final static Property jsonForTermOnDemandMobVoProperty = new Property(20, String.class, "jsonForTermOnDemandMobVo", false, "JSON_FOR_TERM_ON_DEMAND_MOB_VO");
        /**
         * Unlike the others, the Java-side property name here is the upper-case "GDEXTRA", which
         * matches the entity's getGDEXTRA and setGDEXTRA accessors.
         */
        public final static Property gdextraProperty = new Property(21, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    /**
     * Holds no state of its own; the config and session go straight to AbstractDao.
     */
    public GDSubTermIndexMobVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set to false, calling this when the table already exists makes SQLite
        // reject the statement, and execSQL throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, and
        // updateKeyAfterInsert relies on that. The remaining columns follow the Properties
        // ordinals in order, with no NOT NULL constraints, so any column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GDSUB_TERM_INDEX_MOB_VO' (" +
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
                "'JSON_FOR_TERM_SCHEDULE_MOB_VO' TEXT," + // 19: jsonForTermScheduleMobVo
                "'JSON_FOR_TERM_ON_DEMAND_MOB_VO' TEXT," + // 20: jsonForTermOnDemandMobVo
                "'GDEXTRA' TEXT);"); // 21: GDEXTRA
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set to false and no table present, SQLite rejects the DROP and execSQL
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDSUB_TERM_INDEX_MOB_VO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDSubTermIndexMobVo entity) {
        // The statement is reused from one entity to the next, and a null field skips its bind
        // call. Clearing first turns every skipped parameter into SQL NULL. Without it, the field
        // would silently keep the previous entity's value.
        stmt.clearBindings();

        // Bind indexes are the ordinal plus 1 because SQLite parameters are 1-based. When id is
        // null, ID is left NULL, SQLite assigns a new rowid on insert, and updateKeyAfterInsert
        // writes it back to the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Boolean isEnroll = entity.getIsEnroll();
        if (isEnroll != null) {
            // Maps true to 1 and false to 0. readEntity reverses this with getShort(...) != 0, so
            // any non-zero value stored by other code also reads back as true.
            stmt.bindLong(3, isEnroll ? 1l : 0l);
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
            // The Float is widened to double for binding but read back with getFloat, so a stored
            // price keeps only float precision.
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
            // Same 1/0 encoding as isEnroll; the only difference in the literal is the upper-case
            // L suffix.
            stmt.bindLong(15, isEnterpriseAssign ? 1L : 0L);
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

        String jsonForTermScheduleMobVo = entity.getJsonForTermScheduleMobVo();
        if (jsonForTermScheduleMobVo != null) {
            stmt.bindString(20, jsonForTermScheduleMobVo);
        }

        String jsonForTermOnDemandMobVo = entity.getJsonForTermOnDemandMobVo();
        if (jsonForTermOnDemandMobVo != null) {
            stmt.bindString(21, jsonForTermOnDemandMobVo);
        }

        String GDEXTRA = entity.getGDEXTRA();
        if (GDEXTRA != null) {
            // Index 22 is the last parameter, matching the 22 columns of the table.
            stmt.bindString(22, GDEXTRA);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, and ID sits at ordinal 0
        // after it. A NULL ID gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDSubTermIndexMobVo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its 22-argument constructor, in column order. Each NULL
        // column is passed as null, so an empty count or flag stays null instead of becoming 0 or
        // false.
        GDSubTermIndexMobVo entity = new GDSubTermIndexMobVo(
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
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // jsonForTermScheduleMobVo
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // jsonForTermOnDemandMobVo
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // GDEXTRA
        );
        // The caller gets a fresh object, so nothing is shared with any instance previously read
        // from the same row.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDSubTermIndexMobVo entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form. Every field is overwritten, including setting to null the fields whose column is
        // NULL.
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
        // Same non-zero-means-true decoding as isEnroll.
        entity.setIsEnterpriseAssign(
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLessonTotalCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setHasLearnCount(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLastLearnTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setUserLearnStatusDesc(
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setJsonForTermScheduleMobVo(
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setJsonForTermOnDemandMobVo(
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // The last column, ordinal 21, matching the final constructor argument in the other
        // readEntity.
        entity.setGDEXTRA(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    @Override
    protected Long updateKeyAfterInsert(GDSubTermIndexMobVo entity, long rowId) {
        // Because ID aliases the rowid, the rowid returned by the insert is the row's ID. Storing
        // it keeps the in-memory entity keyed consistently with the table, for example after
        // inserting an entity whose id was null.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDSubTermIndexMobVo entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated, not only
        // inserted or deleted.
        return true;
    }

}

/*
 * Maps GDTermMobVo objects to and from rows of the SQLite table GDTERM_MOB_VO, with 29 columns, by
 * filling in the hooks of greenDAO's AbstractDao. Each Properties entry carries an ordinal, and
 * that ordinal must agree in four places: the column order in createTable, the bind position in
 * bindValues (ordinal plus one), and the cursor offset in both readEntity methods. On insert,
 * bindValues fills a reused statement, and the row id SQLite returns is written back into the
 * entity through updateKeyAfterInsert. On load, readKey and readEntity read this entity's columns
 * from a cursor, starting at the given offset. Booleans are stored as INTEGER 0/1, Floats as REAL,
 * and every column may be NULL.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDTERM_MOB_VO". 期信息
 */
@Deprecated
public class GDTermMobVoDao extends AbstractDao<GDTermMobVo, Long> {

    /**
     * The same table name also appears as a quoted literal in the SQL of createTable and
     * dropTable, so a rename has to change all three places.
     */
    public static final String TABLENAME = "GDTERM_MOB_VO";

    /**
     * Properties of entity GDTermMobVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property whose primary-key flag is true. Each ordinal is the
         * cursor offset used in readEntity and one less than the bind position used in bindValues.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property courseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");
        public final static Property termType = new Property(2, Integer.class, "termType", false, "TERM_TYPE");
        public final static Property publishStatus = new Property(3, Integer.class, "publishStatus", false, "PUBLISH_STATUS");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property firstPublishTime = new Property(5, Long.class, "firstPublishTime", false, "FIRST_PUBLISH_TIME");
        public final static Property targetUser = new Property(6, String.class, "targetUser", false, "TARGET_USER");
        public final static Property price = new Property(7, Float.class, "price", false, "PRICE");
        public final static Property liveFlag = new Property(8, Integer.class, "liveFlag", false, "LIVE_FLAG");
        /**
         * A Boolean property is kept in an INTEGER column: bindValues writes 1 or 0, and
         * readEntity turns any nonzero value back into true.
         */
        public final static Property isEnroll = new Property(9, Boolean.class, "isEnroll", false, "IS_ENROLL");
        public final static Property releaseType = new Property(10, Integer.class, "releaseType", false, "RELEASE_TYPE");
        public final static Property options = new Property(11, Integer.class, "options", false, "OPTIONS");
        public final static Property isAssist = new Property(12, Boolean.class, "isAssist", false, "IS_ASSIST");
        /**
         * The column name follows the property spelling exactly as it stands, so changing it
         * changes the schema and no longer matches tables already created under the old name.
         */
        public final static Property disconutPrice = new Property(13, Float.class, "disconutPrice", false, "DISCONUT_PRICE");
        public final static Property description = new Property(14, String.class, "description", false, "DESCRIPTION");
        public final static Property isSupportCert = new Property(15, Boolean.class, "isSupportCert", false, "IS_SUPPORT_CERT");
        public final static Property commonDiscountLeftTime = new Property(16, Long.class, "commonDiscountLeftTime", false, "COMMON_DISCOUNT_LEFT_TIME");
        public final static Property commonDiscountRate = new Property(17, Float.class, "commonDiscountRate", false, "COMMON_DISCOUNT_RATE");
        public final static Property compositeType = new Property(18, Integer.class, "compositeType", false, "COMPOSITE_TYPE");
        public final static Property isEvaluated = new Property(19, Boolean.class, "isEvaluated", false, "IS_EVALUATED");
        public final static Property enrollStatus = new Property(20, Integer.class, "enrollStatus", false, "ENROLL_STATUS");
        public final static Property termCompositeContentTitle = new Property(21, String.class, "termCompositeContentTitle", false, "TERM_COMPOSITE_CONTENT_TITLE");
        public final static Property jsonForLectorVos = new Property(22, String.class, "jsonForLectorVos", false, "JSON_FOR_LECTOR_VOS");
        public final static Property jsonForTermScheduleMobVo = new Property(23, String.class, "jsonForTermScheduleMobVo", false, "JSON_FOR_TERM_SCHEDULE_MOB_VO");
        public final static Property jsonForTermOnDemandMobVo = new Property(24, String.class, "jsonForTermOnDemandMobVo", false, "JSON_FOR_TERM_ON_DEMAND_MOB_VO");
        public final static Property jsonForSupportTabs = new Property(25, String.class, "jsonForSupportTabs", false, "JSON_FOR_SUPPORT_TABS");
        public final static Property jsonForSingleTermCompositeMobVo = new Property(26, String.class, "jsonForSingleTermCompositeMobVo", false, "JSON_FOR_SINGLE_TERM_COMPOSITE_MOB_VO");
        public final static Property jsonForCourseAuthorizationVo = new Property(27, String.class, "jsonForCourseAuthorizationVo", false, "JSON_FOR_COURSE_AUTHORIZATION_VO");
        /**
         * Ordinal 28 is the last one, giving 29 columns. A new property would need ordinal 29, a
         * column at the end of createTable, a bind at position 30, and offset + 29 in both
         * readEntity methods.
         */
        public final static Property GDEXTRA = new Property(28, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    /**
     * Table metadata comes from config, and both arguments are handed unchanged to AbstractDao.
     */
    public GDTermMobVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if the table already exists. With
        // false, execSQL throws SQLException when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because ID is declared INTEGER PRIMARY KEY, it is an alias for SQLite's rowid. An insert
        // that leaves ID unbound therefore gets a fresh id assigned, which updateKeyAfterInsert
        // then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'GDTERM_MOB_VO' (" +
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_ID' INTEGER," + // 1: courseId
                "'TERM_TYPE' INTEGER," + // 2: termType
                "'PUBLISH_STATUS' INTEGER," + // 3: publishStatus
                "'NAME' TEXT," + // 4: name
                "'FIRST_PUBLISH_TIME' INTEGER," + // 5: firstPublishTime
                "'TARGET_USER' TEXT," + // 6: targetUser
                "'PRICE' REAL," + // 7: price
                "'LIVE_FLAG' INTEGER," + // 8: liveFlag
                "'IS_ENROLL' INTEGER," + // 9: isEnroll
                "'RELEASE_TYPE' INTEGER," + // 10: releaseType
                "'OPTIONS' INTEGER," + // 11: options
                "'IS_ASSIST' INTEGER," + // 12: isAssist
                "'DISCONUT_PRICE' REAL," + // 13: disconutPrice
                "'DESCRIPTION' TEXT," + // 14: description
                "'IS_SUPPORT_CERT' INTEGER," + // 15: isSupportCert
                "'COMMON_DISCOUNT_LEFT_TIME' INTEGER," + // 16: commonDiscountLeftTime
                "'COMMON_DISCOUNT_RATE' REAL," + // 17: commonDiscountRate
                "'COMPOSITE_TYPE' INTEGER," + // 18: compositeType
                "'IS_EVALUATED' INTEGER," + // 19: isEvaluated
                "'ENROLL_STATUS' INTEGER," + // 20: enrollStatus
                "'TERM_COMPOSITE_CONTENT_TITLE' TEXT," + // 21: termCompositeContentTitle
                "'JSON_FOR_LECTOR_VOS' TEXT," + // 22: jsonForLectorVos
                "'JSON_FOR_TERM_SCHEDULE_MOB_VO' TEXT," + // 23: jsonForTermScheduleMobVo
                "'JSON_FOR_TERM_ON_DEMAND_MOB_VO' TEXT," + // 24: jsonForTermOnDemandMobVo
                "'JSON_FOR_SUPPORT_TABS' TEXT," + // 25: jsonForSupportTabs
                "'JSON_FOR_SINGLE_TERM_COMPOSITE_MOB_VO' TEXT," + // 26: jsonForSingleTermCompositeMobVo
                "'JSON_FOR_COURSE_AUTHORIZATION_VO' TEXT," + // 27: jsonForCourseAuthorizationVo
                "'GDEXTRA' TEXT);"); // 28: GDEXTRA
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw. Either way, every
        // stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDTERM_MOB_VO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDTermMobVo entity) {
        // The statement is reused for each entity, and null fields below are simply not bound.
        // Without clearing first, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        // Bind positions are 1-based: ordinal n binds at n + 1, so id binds at 1 and courseId
        // (ordinal 1) at 2. A null id leaves ID NULL, and SQLite then assigns the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(2, courseId);
        }

        Integer termType = entity.getTermType();
        if (termType != null) {
            stmt.bindLong(3, termType);
        }

        Integer publishStatus = entity.getPublishStatus();
        if (publishStatus != null) {
            stmt.bindLong(4, publishStatus);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        Long firstPublishTime = entity.getFirstPublishTime();
        if (firstPublishTime != null) {
            stmt.bindLong(6, firstPublishTime);
        }

        String targetUser = entity.getTargetUser();
        if (targetUser != null) {
            stmt.bindString(7, targetUser);
        }

        // bindDouble widens the Float to double for the REAL column. readEntity narrows it back
        // with getFloat, so the value survives the round trip as a float.
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(8, price);
        }

        Integer liveFlag = entity.getLiveFlag();
        if (liveFlag != null) {
            stmt.bindLong(9, liveFlag);
        }

        Boolean isEnroll = entity.getIsEnroll();
        if (isEnroll != null) {
            // true binds as 1 and false as 0, while null leaves the column NULL, so all three
            // states are kept.
            stmt.bindLong(10, isEnroll ? 1L : 0L);
        }

        Integer releaseType = entity.getReleaseType();
        if (releaseType != null) {
            stmt.bindLong(11, releaseType);
        }

        Integer options = entity.getOptions();
        if (options != null) {
            stmt.bindLong(12, options);
        }

        Boolean isAssist = entity.getIsAssist();
        if (isAssist != null) {
            stmt.bindLong(13, isAssist ? 1L : 0L);
        }

        Float disconutPrice = entity.getDisconutPrice();
        if (disconutPrice != null) {
            stmt.bindDouble(14, disconutPrice);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(15, description);
        }

        Boolean isSupportCert = entity.getIsSupportCert();
        if (isSupportCert != null) {
            stmt.bindLong(16, isSupportCert ? 1L : 0L);
        }

        Long commonDiscountLeftTime = entity.getCommonDiscountLeftTime();
        if (commonDiscountLeftTime != null) {
            stmt.bindLong(17, commonDiscountLeftTime);
        }

        Float commonDiscountRate = entity.getCommonDiscountRate();
        if (commonDiscountRate != null) {
            stmt.bindDouble(18, commonDiscountRate);
        }

        Integer compositeType = entity.getCompositeType();
        if (compositeType != null) {
            stmt.bindLong(19, compositeType);
        }

        Boolean isEvaluated = entity.getIsEvaluated();
        if (isEvaluated != null) {
            stmt.bindLong(20, isEvaluated ? 1L : 0L);
        }

        Integer enrollStatus = entity.getEnrollStatus();
        if (enrollStatus != null) {
            stmt.bindLong(21, enrollStatus);
        }

        String termCompositeContentTitle = entity.getTermCompositeContentTitle();
        if (termCompositeContentTitle != null) {
            stmt.bindString(22, termCompositeContentTitle);
        }

        String jsonForLectorVos = entity.getJsonForLectorVos();
        if (jsonForLectorVos != null) {
            stmt.bindString(23, jsonForLectorVos);
        }

        String jsonForTermScheduleMobVo = entity.getJsonForTermScheduleMobVo();
        if (jsonForTermScheduleMobVo != null) {
            stmt.bindString(24, jsonForTermScheduleMobVo);
        }

        String jsonForTermOnDemandMobVo = entity.getJsonForTermOnDemandMobVo();
        if (jsonForTermOnDemandMobVo != null) {
            stmt.bindString(25, jsonForTermOnDemandMobVo);
        }

        String jsonForSupportTabs = entity.getJsonForSupportTabs();
        if (jsonForSupportTabs != null) {
            stmt.bindString(26, jsonForSupportTabs);
        }

        String jsonForSingleTermCompositeMobVo = entity.getJsonForSingleTermCompositeMobVo();
        if (jsonForSingleTermCompositeMobVo != null) {
            stmt.bindString(27, jsonForSingleTermCompositeMobVo);
        }

        String jsonForCourseAuthorizationVo = entity.getJsonForCourseAuthorizationVo();
        if (jsonForCourseAuthorizationVo != null) {
            stmt.bindString(28, jsonForCourseAuthorizationVo);
        }

        // GDEXTRA has ordinal 28 and binds at position 29, the final placeholder of the statement.
        String GDEXTRA = entity.getGDEXTRA();
        if (GDEXTRA != null) {
            stmt.bindString(29, GDEXTRA);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. The key is the first of
        // those columns, and a NULL ID gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDTermMobVo readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow ordinal order, offset + 0 through offset + 28. The
        // isNull check on each column keeps NULL apart from a real 0. Boolean columns use getShort
        // != 0, so a stored 1 gives true, 0 gives false, and NULL gives null.
        GDTermMobVo entity = new GDTermMobVo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // termType
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // publishStatus
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // firstPublishTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetUser
                cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // price
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // liveFlag
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isEnroll
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // releaseType
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // options
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isAssist
                cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // disconutPrice
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // description
                cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isSupportCert
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // commonDiscountLeftTime
                cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // commonDiscountRate
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // compositeType
                cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isEvaluated
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // enrollStatus
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // termCompositeContentTitle
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // jsonForLectorVos
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // jsonForTermScheduleMobVo
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // jsonForTermOnDemandMobVo
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // jsonForSupportTabs
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // jsonForSingleTermCompositeMobVo
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // jsonForCourseAuthorizationVo
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // GDEXTRA
        );
        // The result is a new object built only from the cursor row; no existing instance is
        // reused.
        return entity;
    }

    /**
     * Refreshes an existing instance in place using the same offsets as the constructing variant.
     * Every field is overwritten, so a NULL column resets its field to null even if it held a
     * value before.
     */
    @Override
    public void readEntity(Cursor cursor, GDTermMobVo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTermType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPublishStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirstPublishTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTargetUser(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setLiveFlag(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsEnroll(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setReleaseType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setOptions(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsAssist(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setDisconutPrice(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsSupportCert(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setCommonDiscountLeftTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setCommonDiscountRate(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setCompositeType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setIsEvaluated(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setEnrollStatus(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setTermCompositeContentTitle(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setJsonForLectorVos(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setJsonForTermScheduleMobVo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setJsonForTermOnDemandMobVo(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setJsonForSupportTabs(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setJsonForSingleTermCompositeMobVo(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setJsonForCourseAuthorizationVo(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGDEXTRA(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    @Override
    protected Long updateKeyAfterInsert(GDTermMobVo entity, long rowId) {
        // Since ID aliases the rowid, rowId is the key value. For example, an entity inserted with
        // a null id that gets row 5 ends up with getId() returning 5, and 5 is returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDTermMobVo entity) {
        // Both a null entity and an entity whose id has not been set yet give a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps GDCourseMobVo to the fifteen-column GDCOURSE_MOB_VO table for greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity's fields into statement parameters 1 to
 * 15, skipping nulls. readKey and the two readEntity methods read a cursor row starting at a given
 * offset, either into a new entity or into an existing one. One column order ties Properties, the
 * CREATE TABLE text, the bind indices and the cursor offsets together, and any change must be made
 * in all of them. The one Boolean field is stored as an INTEGER and converted in both directions.
 * The JSON_FOR_* columns are kept as opaque text.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GDCOURSE_MOB_VO". 课程信息
 */
@Deprecated
public class GDCourseMobVoDao extends AbstractDao<GDCourseMobVo, Long> {

    public static final String TABLENAME = "GDCOURSE_MOB_VO";

    /**
     * Properties of entity GDCourseMobVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 are both cursor offsets and, plus one, bind indices, e.g. GDEXTRA at
         * ordinal 14 binds as parameter 15.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property CurrentTermId = new Property(1, Long.class, "currentTermId", false, "CURRENT_TERM_ID");
        public final static Property IsOnlineService = new Property(2, Boolean.class, "isOnlineService", false, "IS_ONLINE_SERVICE");
        public final static Property TermSupportMode = new Property(3, Integer.class, "termSupportMode", false, "TERM_SUPPORT_MODE");
        public final static Property CompositeType = new Property(4, Integer.class, "compositeType", false, "COMPOSITE_TYPE");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property ShortIntroduction = new Property(6, String.class, "shortIntroduction", false, "SHORT_INTRODUCTION");
        public final static Property BigPhoto = new Property(7, String.class, "bigPhoto", false, "BIG_PHOTO");
        public final static Property VideoUrl = new Property(8, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property ProviderPhotoUrl = new Property(9, String.class, "providerPhotoUrl", false, "PROVIDER_PHOTO_URL");
        public final static Property Provider = new Property(10, String.class, "provider", false, "PROVIDER");
        public final static Property JsonForEvalStatVo = new Property(11, String.class, "jsonForEvalStatVo", false, "JSON_FOR_EVAL_STAT_VO");
        public final static Property JsonForConsulationRoleRelationMobVos = new Property(12, String.class, "jsonForConsulationRoleRelationMobVos", false, "JSON_FOR_CONSULATION_ROLE_RELATION_MOB_VOS");
        public final static Property JsonForAllTermMobVos = new Property(13, String.class, "jsonForAllTermMobVos", false, "JSON_FOR_ALL_TERM_MOB_VOS");
        public final static Property GDEXTRA = new Property(14, String.class, "GDEXTRA", false, "GDEXTRA");
    }

    public GDCourseMobVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_ONLINE_SERVICE is declared INTEGER because SQLite has no boolean type; bindValues
        // stores 1 or 0 and readEntity turns that back into a Boolean.
        db.execSQL("CREATE TABLE " + constraint + "'GDCOURSE_MOB_VO' (" +
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'CURRENT_TERM_ID' INTEGER," + // 1: currentTermId
                "'IS_ONLINE_SERVICE' INTEGER," + // 2: isOnlineService
                "'TERM_SUPPORT_MODE' INTEGER," + // 3: termSupportMode
                "'COMPOSITE_TYPE' INTEGER," + // 4: compositeType
                "'NAME' TEXT," + // 5: name
                "'SHORT_INTRODUCTION' TEXT," + // 6: shortIntroduction
                "'BIG_PHOTO' TEXT," + // 7: bigPhoto
                "'VIDEO_URL' TEXT," + // 8: videoUrl
                "'PROVIDER_PHOTO_URL' TEXT," + // 9: providerPhotoUrl
                "'PROVIDER' TEXT," + // 10: provider
                "'JSON_FOR_EVAL_STAT_VO' TEXT," + // 11: jsonForEvalStatVo
                "'JSON_FOR_CONSULATION_ROLE_RELATION_MOB_VOS' TEXT," + // 12: jsonForConsulationRoleRelationMobVos
                "'JSON_FOR_ALL_TERM_MOB_VOS' TEXT," + // 13: jsonForAllTermMobVos
                "'GDEXTRA' TEXT);"); // 14: GDEXTRA
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GDCOURSE_MOB_VO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDCourseMobVo entity) {
        // The cached statement keeps old parameters: if the previous course had a VIDEO_URL and
        // this one's is null, skipping the clear would copy that URL into this row.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long currentTermId = entity.getCurrentTermId();
        if (currentTermId != null) {
            stmt.bindLong(2, currentTermId);
        }

        Boolean isOnlineService = entity.getIsOnlineService();
        // true binds 1 and false binds 0, while null stays unbound and is written as NULL; all
        // three states survive a round trip.
        if (isOnlineService != null) {
            stmt.bindLong(3, isOnlineService ? 1L : 0L);
        }

        Integer termSupportMode = entity.getTermSupportMode();
        // Integer fields widen to long for binding; readEntity reads them back with getInt.
        if (termSupportMode != null) {
            stmt.bindLong(4, termSupportMode);
        }

        Integer compositeType = entity.getCompositeType();
        if (compositeType != null) {
            stmt.bindLong(5, compositeType);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String shortIntroduction = entity.getShortIntroduction();
        if (shortIntroduction != null) {
            stmt.bindString(7, shortIntroduction);
        }

        String bigPhoto = entity.getBigPhoto();
        if (bigPhoto != null) {
            stmt.bindString(8, bigPhoto);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(9, videoUrl);
        }

        String providerPhotoUrl = entity.getProviderPhotoUrl();
        if (providerPhotoUrl != null) {
            stmt.bindString(10, providerPhotoUrl);
        }

        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(11, provider);
        }

        // The JSON_FOR_* strings are stored exactly as the entity holds them; this DAO neither
        // parses nor checks them.
        String jsonForEvalStatVo = entity.getJsonForEvalStatVo();
        if (jsonForEvalStatVo != null) {
            stmt.bindString(12, jsonForEvalStatVo);
        }

        String jsonForConsulationRoleRelationMobVos = entity.getJsonForConsulationRoleRelationMobVos();
        if (jsonForConsulationRoleRelationMobVos != null) {
            stmt.bindString(13, jsonForConsulationRoleRelationMobVos);
        }

        String jsonForAllTermMobVos = entity.getJsonForAllTermMobVos();
        if (jsonForAllTermMobVos != null) {
            stmt.bindString(14, jsonForAllTermMobVos);
        }

        // The last column binds at 15, one past its ordinal 14, like every other column here.
        String GDEXTRA = entity.getGDEXTRA();
        if (GDEXTRA != null) {
            stmt.bindString(15, GDEXTRA);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key is read, at the given offset; a NULL key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GDCourseMobVo readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first so a NULL is not read as 0 or false. For
        // IS_ONLINE_SERVICE any non-zero value reads as true: a stored 1 gives true, 0 gives
        // false, and NULL gives null.
        GDCourseMobVo entity = new GDCourseMobVo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // currentTermId
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isOnlineService
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // termSupportMode
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // compositeType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shortIntroduction
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bigPhoto
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoUrl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // providerPhotoUrl
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // provider
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // jsonForEvalStatVo
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // jsonForConsulationRoleRelationMobVos
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jsonForAllTermMobVos
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // GDEXTRA
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GDCourseMobVo entity, int offset) {
        // Refreshes an existing instance in place, overwriting all fifteen fields including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrentTermId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Uses the same non-zero test as the constructor path; if the two readEntity methods ever
        // differ, a refreshed entity would not match a freshly loaded one.
        entity.setIsOnlineService(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTermSupportMode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCompositeType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShortIntroduction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBigPhoto(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProviderPhotoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProvider(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJsonForEvalStatVo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJsonForConsulationRoleRelationMobVos(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJsonForAllTermMobVos(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGDEXTRA(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(GDCourseMobVo entity, long rowId) {
        // Storing the rowid as id lets later update or delete calls on this entity find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDCourseMobVo entity) {
        // A null entity and an entity not yet inserted both give a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

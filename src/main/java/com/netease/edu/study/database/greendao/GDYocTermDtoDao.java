/*
 * Stores and loads GDYocTermDto objects in the SQLite table GDYOC_TERM_DTO through greenDAO's
 * AbstractDao, keyed by the Long id. The table has 39 columns, and one column order is shared by
 * every part of the file. Each Property ordinal (0 to 38) is the column's position in createTable,
 * its cursor offset in both readEntity methods, and, plus one, its parameter index in bindValues.
 * AbstractDao calls bindValues to write a row, readKey and readEntity to turn a cursor row back
 * into an entity, and updateKeyAfterInsert once an insert returns its row id. Adding, removing or
 * reordering a column means changing Properties, createTable, bindValues, both readEntity methods
 * and the entity constructor together.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 课程实体表DAO<br/>
 */
@Deprecated
public class GDYocTermDtoDao extends AbstractDao<GDYocTermDto, Long> {

    /**表格名称**/
    public static final String TABLENAME = "GDYOC_TERM_DTO";
    /**
     * 属性
     * Columns...
     */
    public static class Properties {
    	/**主键id**/
    	public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**创建时间*/
        public final static Property GmtCreate = new Property(1, Long.class, "gmtCreate", false, "GMT_CREATE");
        /**修改日期*/
        public final static Property GmtModified = new Property(2, Long.class, "gmtModified", false, "GMT_MODIFIED");
        /**课程id*/
        public final static Property CourseId = new Property(3, Long.class, "courseId", false, "COURSE_ID");
        /**关闭可见状态*/
        public final static Property CloseVisableStatus = new Property(4, Integer.class, "closeVisableStatus", false, "CLOSE_VISABLE_STATUS");
        /**开始时间*/
        public final static Property StartTime = new Property(5, Long.class, "startTime", false, "START_TIME");
        /**需要时间*/
        public final static Property Duration = new Property(6, String.class, "duration", false, "DURATION");
        /**结束时间*/
        public final static Property EndTime = new Property(7, Long.class, "endTime", false, "END_TIME");
        /**发布状态*/
        public final static Property PublishStatus = new Property(8, Integer.class, "publishStatus", false, "PUBLISH_STATUS");
        /**
         * Text column at ordinal 9. It has no Chinese label like its neighbours, but it follows
         * the same rule: ordinal 9 is cursor offset 9 and bind index 10.
         */
        public final static Property CourseLoad = new Property(9, String.class, "courseLoad", false, "COURSE_LOAD");
        /**小图*/
        public final static Property SmallPhoto = new Property(10, String.class, "smallPhoto", false, "SMALL_PHOTO");
        /**大图*/
        public final static Property BigPhoto = new Property(11, String.class, "bigPhoto", false, "BIG_PHOTO");
        /**第一次发布时间*/
        public final static Property FirstPublishTime = new Property(12, Long.class, "firstPublishTime", false, "FIRST_PUBLISH_TIME");
        /**视频id*/
        public final static Property VideoId = new Property(13, Long.class, "videoId", false, "VIDEO_ID");
        /**描述*/
        public final static Property Description = new Property(14, String.class, "description", false, "DESCRIPTION");
        /**背景知识*/
        public final static Property BgKnowledge = new Property(15, String.class, "bgKnowledge", false, "BG_KNOWLEDGE");
        /**大纲*/
        public final static Property Outline = new Property(16, String.class, "outline", false, "OUTLINE");
        /**推荐阅读*/
        public final static Property ReommendRead = new Property(17, String.class, "reommendRead", false, "REOMMEND_READ");
        /**课程风格*/
        public final static Property CourseStyle = new Property(18, String.class, "courseStyle", false, "COURSE_STYLE");
        /**常见问题*/
        public final static Property Faq = new Property(19, String.class, "faq", false, "FAQ");
        /**具体内容json字符串*/
        public final static Property JsonContent = new Property(20, String.class, "jsonContent", false, "JSON_CONTENT");
        /**课程 要求*/
        public final static Property Requirements = new Property(21, String.class, "requirements", false, "REQUIREMENTS");
        /**认证 要求*/
        public final static Property RequirementsForCert = new Property(22, String.class, "requirementsForCert", false, "REQUIREMENTS_FOR_CERT");
        /**认证 说明*/
        public final static Property DescriptionForCert = new Property(23, String.class, "descriptionForCert", false, "DESCRIPTION_FOR_CERT");
        /**是否收费认证*/
        public final static Property ChargeableCert = new Property(24, Integer.class, "chargeableCert", false, "CHARGEABLE_CERT");
        /**是否是特殊的收费课程*/
        public final static Property SpecialChargeableTerm = new Property(25, Boolean.class, "specialChargeableTerm", false, "SPECIAL_CHARGEABLE_TERM");
        /**冻结时间*/
        public final static Property TimeToFreeze = new Property(26, Long.class, "timeToFreeze", false, "TIME_TO_FREEZE");
        /**课程类型*/
        public final static Property Mode = new Property(27, Integer.class, "mode", false, "MODE");
        /**来源学期id*/
        public final static Property FromTermId = new Property(28, Long.class, "fromTermId", false, "FROM_TERM_ID");
        /**学校id*/
        public final static Property SchoolId = new Property(29, Long.class, "schoolId", false, "SCHOOL_ID");
        /**是否已经报名该课程*/
        public final static Property Enrolled = new Property(30, Boolean.class, "enrolled", false, "ENROLLED");
        /**课程的章节json格式*/
        public final static Property JsonForChapters = new Property(31, String.class, "jsonForChapters", false, "JSON_FOR_CHAPTERS");
        /**课程主讲老师json格式*/
        public final static Property JsonForChiefLector = new Property(32, String.class, "jsonForChiefLector", false, "JSON_FOR_CHIEF_LECTOR");
        /**课程次要老师json格式*/
        public final static Property JsonForStaffLectors = new Property(33, String.class, "jsonForStaffLectors", false, "JSON_FOR_STAFF_LECTORS");
        /**辅导老师json格式*/
        public final static Property JsonForStaffAssists = new Property(34, String.class, "jsonForStaffAssists", false, "JSON_FOR_STAFF_ASSISTS");
        /**该课程开始的之前关联的课程json格式*/
        public final static Property JsonForPreviousCourseDtos = new Property(35, String.class, "jsonForPreviousCourseDtos", false, "JSON_FOR_PREVIOUS_COURSE_DTOS");
        /**公告json格式*/
        public final static Property JsonForAnnouncementDtos = new Property(36, String.class, "jsonForAnnouncementDtos", false, "JSON_FOR_ANNOUNCEMENT_DTOS");
        /**课程额外信息*/
        public final static Property ExtraInfo = new Property(37, String.class, "extraInfo", false, "EXTRA_INFO");
        /**课程额外信息*/
        public final static Property GDEXTRA = new Property(38, String.class, "GDEXTRA", false, "GDEXTRA");
    };

    /**
     * The DaoConfig supplies the table metadata and statements that AbstractDao uses. The session
     * is handed to the superclass unchanged, and this class keeps no state of its own.
     */
    public GDYocTermDtoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so SQLite leaves an
        // existing table alone. Without it, execSQL throws an SQLException when the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, which makes it an alias of SQLite's rowid. A row
        // inserted with a NULL id is therefore given a new rowid, and updateKeyAfterInsert copies
        // that value back into the entity. Booleans are stored as INTEGER 0 or 1. The order of the
        // columns here must stay identical to the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
        		"'ID' INTEGER PRIMARY KEY ," + // 0: id
        		"'GMT_CREATE' INTEGER," + // 1: gmtCreate
                "'GMT_MODIFIED' INTEGER," + // 2: gmtModified
        		"'COURSE_ID' INTEGER," + // 3: courseId
        		"'CLOSE_VISABLE_STATUS' INTEGER," + // 4: closeVisableStatus
        		"'START_TIME' INTEGER," + // 5: startTime
        		"'DURATION' TEXT," + // 6: duration
        		"'END_TIME' INTEGER," + // 7: endTime
        		"'PUBLISH_STATUS' INTEGER," + // 8: publishStatus
        		"'COURSE_LOAD' TEXT," + // 9: courseLoad
        		"'SMALL_PHOTO' TEXT," + // 10: smallPhoto
        		"'BIG_PHOTO' TEXT," + // 11: bigPhoto
        		"'FIRST_PUBLISH_TIME' INTEGER," + // 12: firstPublishTime
        		"'VIDEO_ID' INTEGER," + // 13: videoId
        		"'DESCRIPTION' TEXT," + // 14: description
        		"'BG_KNOWLEDGE' TEXT," + // 15: bgKnowledge
        		"'OUTLINE' TEXT," + // 16: outline
        		"'REOMMEND_READ' TEXT," + // 17: reommendRead
        		"'COURSE_STYLE' TEXT," + // 18: courseStyle
        		"'FAQ' TEXT," + // 19: faq
        		"'JSON_CONTENT' TEXT," + // 20: jsonContent
        		"'REQUIREMENTS' TEXT," + // 21: requirements
        		"'REQUIREMENTS_FOR_CERT' TEXT," + // 22: requirementsForCert
        		"'DESCRIPTION_FOR_CERT' TEXT," + // 23: descriptionForCert
        		"'CHARGEABLE_CERT' INTEGER," + // 24: chargeableCert
        		"'SPECIAL_CHARGEABLE_TERM' INTEGER," + // 25: specialChargeableTerm
        		"'TIME_TO_FREEZE' INTEGER," + // 26: timeToFreeze
        		"'MODE' INTEGER," + // 27: mode
        		"'FROM_TERM_ID' INTEGER," + // 28: fromTermId
        		"'SCHOOL_ID' INTEGER," + // 29: schoolId
        		"'ENROLLED' INTEGER," + // 30: enrolled
        		"'JSON_FOR_CHAPTERS' TEXT," + // 31: jsonForChapters
        		"'JSON_FOR_CHIEF_LECTOR' TEXT," + // 32: jsonForChiefLector
        		"'JSON_FOR_STAFF_LECTORS' TEXT," + // 33: jsonForStaffLectors
        		"'JSON_FOR_STAFF_ASSISTS' TEXT," + // 34: jsonForStaffAssists
        		"'JSON_FOR_PREVIOUS_COURSE_DTOS' TEXT," + // 35: jsonForPreviousCourseDtos
        		"'JSON_FOR_ANNOUNCEMENT_DTOS' TEXT," + // 36: jsonForAnnouncementDtos
        		"'EXTRA_INFO' TEXT," + // 37: extraInfo
        		"'GDEXTRA' TEXT);"); // 38: GDEXTRA
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists the statement becomes DROP TABLE IF EXISTS, which does nothing when the
        // table is missing. Without it, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GDYocTermDto entity) {
        // Clearing first is required because every field below is bound only when it is non-null.
        // If the statement is reused, a parameter skipped for a null field would otherwise keep
        // the previous entity's value. A cleared parameter executes as SQL NULL, so a null Java
        // field becomes NULL in the row.
        stmt.clearBindings();
 
		// SQLite parameters are 1-based, so each bind index is the property ordinal plus one: id
		// is ordinal 0 and index 1. A null id leaves the parameter NULL, and the INTEGER PRIMARY
		// KEY column then receives an automatically assigned rowid on insert.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		Long gmtCreate = entity.getGmtCreate();
		if (gmtCreate != null) {
			stmt.bindLong(2, gmtCreate);
		}
 
		Long gmtModified = entity.getGmtModified();
		if (gmtModified != null) {
			stmt.bindLong(3, gmtModified);
		}
 
		Long courseId = entity.getCourseId();
		if (courseId != null) {
			stmt.bindLong(4, courseId);
		}
 
		// Integer values are widened to long for bindLong. They are read back with getInt, so any
		// value that fits in an int survives the round trip unchanged.
		Integer closeVisableStatus = entity.getCloseVisableStatus();
		if (closeVisableStatus != null) {
			stmt.bindLong(5, closeVisableStatus);
		}
 
		Long startTime = entity.getStartTime();
		if (startTime != null) {
			stmt.bindLong(6, startTime);
		}
 
		// Text fields go through bindString. An empty string is stored as an empty TEXT value, not
		// as NULL, so on reading it comes back as "" and not as null.
		String duration = entity.getDuration();
		if (duration != null) {
			stmt.bindString(7, duration);
		}
 
		Long endTime = entity.getEndTime();
		if (endTime != null) {
			stmt.bindLong(8, endTime);
		}
 
		Integer publishStatus = entity.getPublishStatus();
		if (publishStatus != null) {
			stmt.bindLong(9, publishStatus);
		}
 
 		// courseLoad is ordinal 9 and therefore bind index 10. This index must move if a column is
 		// ever inserted before it.
 		String courseLoad = entity.getCourseLoad();
 		if (courseLoad != null) {
 			stmt.bindString(10, courseLoad);
 		}
 
		String smallPhoto = entity.getSmallPhoto();
		if (smallPhoto != null) {
			stmt.bindString(11, smallPhoto);
		}
 
		String bigPhoto = entity.getBigPhoto();
		if (bigPhoto != null) {
			stmt.bindString(12, bigPhoto);
		}
 
		Long firstPublishTime = entity.getFirstPublishTime();
		if (firstPublishTime != null) {
			stmt.bindLong(13, firstPublishTime);
		}
 
		Long videoId = entity.getVideoId();
		if (videoId != null) {
			stmt.bindLong(14, videoId);
		}
 
		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(15, description);
		}
 
		String bgKnowledge = entity.getBgKnowledge();
		if (bgKnowledge != null) {
			stmt.bindString(16, bgKnowledge);
		}
 
		String outline = entity.getOutline();
		if (outline != null) {
			stmt.bindString(17, outline);
		}
 
		String reommendRead = entity.getReommendRead();
		if (reommendRead != null) {
			stmt.bindString(18, reommendRead);
		}
 
		String courseStyle = entity.getCourseStyle();
		if (courseStyle != null) {
			stmt.bindString(19, courseStyle);
		}
 
		String faq = entity.getFaq();
		if (faq != null) {
			stmt.bindString(20, faq);
		}
 
		String jsonContent = entity.getJsonContent();
		if (jsonContent != null) {
			stmt.bindString(21, jsonContent);
		}
 
		String requirements = entity.getRequirements();
		if (requirements != null) {
			stmt.bindString(22, requirements);
		}
 
		String requirementsForCert = entity.getRequirementsForCert();
		if (requirementsForCert != null) {
			stmt.bindString(23, requirementsForCert);
		}
 
		String descriptionForCert = entity.getDescriptionForCert();
		if (descriptionForCert != null) {
			stmt.bindString(24, descriptionForCert);
		}
 
		Integer chargeableCert = entity.getChargeableCert();
		if (chargeableCert != null) {
			stmt.bindLong(25, chargeableCert);
		}
 
		// A Boolean is written as 1 for true and 0 for false. Together with the skipped bind for
		// null, this gives three stored states: 1, 0 and NULL. These read back as true, false and
		// null.
		Boolean specialChargeableTerm = entity.getSpecialChargeableTerm();
		if (specialChargeableTerm != null) {
			stmt.bindLong(26, specialChargeableTerm ? 1l: 0l);
		}
 
		Long timeToFreeze = entity.getTimeToFreeze();
		if (timeToFreeze != null) {
			stmt.bindLong(27, timeToFreeze);
		}
 
		Integer mode = entity.getMode();
		if (mode != null) {
			stmt.bindLong(28, mode);
		}
 
		Long fromTermId = entity.getFromTermId();
		if (fromTermId != null) {
			stmt.bindLong(29, fromTermId);
		}
 
		Long schoolId = entity.getSchoolId();
		if (schoolId != null) {
			stmt.bindLong(30, schoolId);
		}
 
		// enrolled uses the same 1/0/NULL encoding as specialChargeableTerm, at bind index 31
		// (ordinal 30).
		Boolean enrolled = entity.getEnrolled();
		if (enrolled != null) {
			stmt.bindLong(31, enrolled ? 1l: 0l);
		}
 
		String jsonForChapters = entity.getJsonForChapters();
		if (jsonForChapters != null) {
			stmt.bindString(32, jsonForChapters);
		}
 
		String jsonForChiefLector = entity.getJsonForChiefLector();
		if (jsonForChiefLector != null) {
			stmt.bindString(33, jsonForChiefLector);
		}
 
		String jsonForStaffLectors = entity.getJsonForStaffLectors();
		if (jsonForStaffLectors != null) {
			stmt.bindString(34, jsonForStaffLectors);
		}
 
		String jsonForStaffAssists = entity.getJsonForStaffAssists();
		if (jsonForStaffAssists != null) {
			stmt.bindString(35, jsonForStaffAssists);
		}
 
		String jsonForPreviousCourseDtos = entity.getJsonForPreviousCourseDtos();
		if (jsonForPreviousCourseDtos != null) {
			stmt.bindString(36, jsonForPreviousCourseDtos);
		}
 
		String jsonForAnnouncementDtos = entity.getJsonForAnnouncementDtos();
		if (jsonForAnnouncementDtos != null) {
			stmt.bindString(37, jsonForAnnouncementDtos);
		}
 
		String extraInfo = entity.getExtraInfo();
		if (extraInfo != null) {
			stmt.bindString(38, extraInfo);
		}
 
		// This is the last parameter, index 39 for ordinal 38, which matches the 39 columns
		// created in createTable.
		String gdExtra = entity.getGdExtra(); 
		if (gdExtra != null) {
			stmt.bindString(39, gdExtra);
		}    	
    	
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the same code works
        // when the entity's columns do not start at column 0. A NULL ID is returned as null rather
        // than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public GDYocTermDto readEntity(Cursor cursor, int offset) {
    	// The arguments must follow the GDYocTermDto constructor's parameter order, which is the
    	// same as the column order. Each column is tested with isNull first, because Android's
    	// getLong and getInt return 0 for NULL. For example, a NULL START_TIME gives startTime ==
    	// null, not 0. Boolean columns are decoded as getShort != 0, so any stored non-zero number
    	// reads as true.
    	GDYocTermDto entity = new GDYocTermDto( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // gmtCreate
			cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // gmtModified
			cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // courseId
			cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // closeVisableStatus
			cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // startTime
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // duration
			cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // endTime
			cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // publishStatus
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // courseLoad
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // smallPhoto
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bigPhoto
			cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // firstPublishTime
			cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // videoId
			cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // description
			cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // bgKnowledge
			cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // outline
			cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // reommendRead
			cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // courseStyle
			cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // faq
			cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // jsonContent
			cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // requirements
			cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // requirementsForCert
			cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // descriptionForCert
			cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // chargeableCert
			cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // specialChargeableTerm
			cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // timeToFreeze
			cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // mode
			cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // fromTermId
			cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // schoolId
			cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // enrolled
			cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // jsonForChapters
			cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // jsonForChiefLector
			cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // jsonForStaffLectors
			cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // jsonForStaffAssists
			cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // jsonForPreviousCourseDtos
			cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // jsonForAnnouncementDtos
			cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37),  // extraInfo
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38)   // GDEXTRA

        );

        // The entity is newly built on every call and is not looked up in any cache here. Keeping
        // or sharing instances is left to the caller.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDYocTermDto entity, int offset) {
        // This overload fills an existing entity in place instead of building a new one. It uses
        // the same offsets and NULL handling as the constructor-based version, and it overwrites
        // every field, including resetting fields to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGmtCreate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGmtModified(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCourseId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCloseVisableStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPublishStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCourseLoad(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSmallPhoto(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBigPhoto(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFirstPublishTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setVideoId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBgKnowledge(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOutline(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReommendRead(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCourseStyle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFaq(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setJsonContent(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRequirements(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRequirementsForCert(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDescriptionForCert(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setChargeableCert(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        // A non-null column is decoded with getShort != 0, so a value of 1 (or any other non-zero
        // number) gives true and 0 gives false.
        entity.setSpecialChargeableTerm(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setTimeToFreeze(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setMode(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setFromTermId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setSchoolId(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setEnrolled(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setJsonForChapters(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setJsonForChiefLector(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setJsonForStaffLectors(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setJsonForStaffAssists(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setJsonForPreviousCourseDtos(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setJsonForAnnouncementDtos(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setExtraInfo(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // This is the last column, at offset 38. Its value is taken from the GDEXTRA column, which
        // is separate from EXTRA_INFO at offset 37.
        entity.setGdExtra(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GDYocTermDto entity, long rowId) {
        // The row id returned by the insert is written into the entity so that later updates and
        // deletes by key find the right row. For example, an entity inserted with a null id that
        // SQLite assigns rowid 5 ends up with id 5. Because ID aliases rowid, an entity inserted
        // with an explicit id gets that same value back.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDYocTermDto entity) {
        // A null entity gives a null key instead of a NullPointerException. An entity that has
        // never been inserted and has no id also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this entity may be modified after
        // insertion, which allows update calls on this DAO.
        return true;
    }
}

/*
 * Maps course entities to and from rows of the SQLite table GDCOURSE_DTO for the greenDAO
 * AbstractDao base class, which drives the insert, query and refresh flows and calls back into the
 * overrides here. The static createTable and dropTable build the table's DDL and must run before
 * any row is read or written. On save, bindValues fills parameters 1 to 33 of a prepared statement
 * from the entity's getters, and updateKeyAfterInsert writes the new row id back. On load, both
 * readEntity overloads read cursor columns offset+0 to offset+32, and readKey reads only the first
 * of them.
 */
package com.netease.edu.study.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Greenrobot DAO for GDCourseDto keyed by a Long; the only state it keeps is what AbstractDao
 * holds from the config and session.
 */
@Deprecated
public class GDCourseDtoDao
  extends AbstractDao<GDCourseDto, Long>
{
  /**
   * Table name used by callers; createTable and dropTable spell the same name as a literal, so a
   * rename has to change all three places.
   */
  public static final String TABLENAME = "GDCOURSE_DTO";

  /**
   * Passes the DaoConfig and session straight to AbstractDao, which owns the database handle and
   * the prepared statements this class binds into.
   */
  public GDCourseDtoDao(DaoConfig config, DaoSession daoSession)
  {
    super(config, daoSession);
  }

  public static void createTable(SQLiteDatabase db, boolean ifNotExists)
  {
    // The prefix makes creation idempotent: with ifNotExists true the SQL starts "CREATE TABLE IF
    // NOT EXISTS 'GDCOURSE_DTO' (", and a second call is a no-op instead of an error.
    String constraint;
    if (ifNotExists)
      constraint = "IF NOT EXISTS ";
    else
      constraint = "";
    // PRIMARY_KEY is declared INTEGER PRIMARY KEY, so in SQLite it becomes the rowid alias and
    // gets an id assigned when an insert leaves it NULL. The 33 columns are listed in the same
    // order as the Properties ordinals 0 to 32.
    db.execSQL("CREATE TABLE " + constraint + "'GDCOURSE_DTO' (" + "'PRIMARY_KEY' INTEGER PRIMARY KEY ," + "'ID' TEXT," + "'NAME' TEXT," + "'PROVIDER' TEXT," + "'DESCRIPTION' TEXT," + "'GMT_CREATE' INTEGER," + "'GMT_MODIFIED' INTEGER," + "'OWNER_ID' TEXT," + "'AUDIT_STATUS' INTEGER," + "'MARK' REAL," + "'SMALL_PHOTO_URL' TEXT," + "'COMMENT_COUNT' INTEGER," + "'FINISHED_COUNT' INTEGER," + "'MIDDLE_PHOTO_URL' TEXT," + "'PRICE' REAL," + "'LEARNER_COUNT' INTEGER," + "'PROVIDER_TYPE' INTEGER," + "'TARGET_USER' TEXT," + "'RELEASE_TYPE' INTEGER," + "'BIG_PHOTO_URL' TEXT," + "'CATEGORY_NAME' TEXT," + "'PROVIDER_PHOTO_URL' TEXT," + "'LESSONS_COUNT' INTEGER," + "'LEARNING_STATUS' TEXT," + "'PROVIDER_DESC' TEXT," + "'FOLLOW_UP' INTEGER," + "'BOUGHT' INTEGER," + "'COMMON_DISCOUNT_PRICE' REAL," + "'COMMON_DISCOUNT_RATE' REAL," + "'JSON_FOR_CHAPTER_DTOS' TEXT," + "'JSON_FOR_LECTORS' TEXT," + "'JSON_FOR_BOUGHT_INFO_DTOS' TEXT," + "'GDEXTRA' TEXT);");
  }

  public static void dropTable(SQLiteDatabase db, boolean ifExists)
  {
    StringBuilder builder = new StringBuilder().append("DROP TABLE ");
    // With ifExists false the SQL is "DROP TABLE 'GDCOURSE_DTO'", and execSQL throws an
    // SQLException if the table is absent; true makes a missing table a no-op.
    String ifExistsClause;
    if (ifExists)
      ifExistsClause = "IF EXISTS ";
    else
      ifExistsClause = "";
    db.execSQL(builder.append(ifExistsClause).append("'GDCOURSE_DTO'").toString());
  }

  /**
   * Parameter indexes are 1-based and run 1 to 33 in the same getter order that readEntity uses
   * for cursor columns offset+0 to offset+32, so bind index n pairs with cursor column offset+n-1.
   */
  @Override
  protected void bindValues(SQLiteStatement statement, GDCourseDto entity)
  {
    // The statement is reused across entities and keeps its bindings until cleared; without this,
    // a null field skipped below would keep the previous entity's value instead of becoming SQL
    // NULL.
    statement.clearBindings();
    Long id = entity.getId();
    // A null id leaves parameter 1 unbound (NULL), which lets SQLite assign the rowid on insert.
    if (id != null)
      statement.bindLong(1, id.longValue());
    String name = entity.getName();
    if (name != null)
      statement.bindString(2, name);
    String imageUrl = entity.getImageUrl();
    if (imageUrl != null)
      statement.bindString(3, imageUrl);
    String shortDescription = entity.getShortDescription();
    if (shortDescription != null)
      statement.bindString(4, shortDescription);
    String fullDescription = entity.getFullDescription();
    if (fullDescription != null)
      statement.bindString(5, fullDescription);
    Long startTime = entity.getStartTime();
    if (startTime != null)
      statement.bindLong(6, startTime.longValue());
    Long endTime = entity.getEndTime();
    if (endTime != null)
      statement.bindLong(7, endTime.longValue());
    String teacherName = entity.getTeacherName();
    if (teacherName != null)
      statement.bindString(8, teacherName);
    Integer memberCount = entity.getMemberCount();
    // Integer fields are widened to long for binding because SQLiteStatement has no int binder;
    // readEntity narrows them back with getInt.
    if (memberCount != null)
      statement.bindLong(9, memberCount.intValue());
    Float score = entity.getScore();
    // Float fields are widened to double for bindDouble and come back through getFloat, so the
    // value survives the round trip as a float.
    if (score != null)
      statement.bindDouble(10, score.floatValue());
    String category = entity.getCategory();
    if (category != null)
      statement.bindString(11, category);
    Integer sortOrder = entity.getSortOrder();
    if (sortOrder != null)
      statement.bindLong(12, sortOrder.intValue());
    Integer status = entity.getStatus();
    if (status != null)
      statement.bindLong(13, status.intValue());
    String orgName = entity.getOrgName();
    if (orgName != null)
      statement.bindString(14, orgName);
    Float price = entity.getPrice();
    if (price != null)
      statement.bindDouble(15, price.floatValue());
    Integer learnerCount = entity.getLearnerCount();
    if (learnerCount != null)
      statement.bindLong(16, learnerCount.intValue());
    Integer lessonCount = entity.getLessonCount();
    if (lessonCount != null)
      statement.bindLong(17, lessonCount.intValue());
    String termName = entity.getTermName();
    if (termName != null)
      statement.bindString(18, termName);
    Integer type = entity.getType();
    if (type != null)
      statement.bindLong(19, type.intValue());
    String introduction = entity.getIntroduction();
    if (introduction != null)
      statement.bindString(20, introduction);
    String logo = entity.getLogo();
    if (logo != null)
      statement.bindString(21, logo);
    String banner = entity.getBanner();
    if (banner != null)
      statement.bindString(22, banner);
    Integer level = entity.getLevel();
    if (level != null)
      statement.bindLong(23, level.intValue());
    String tag = entity.getTag();
    if (tag != null)
      statement.bindString(24, tag);
    String updateTime = entity.getUpdateTime();
    if (updateTime != null)
      statement.bindString(25, updateTime);
    // Booleans are stored as integers: true binds 1 and false binds 0, while null leaves the
    // parameter NULL, so three states survive the round trip.
    Boolean offline = entity.getOffline();
    if (offline != null)
    {
      // Starts at 0 so that only a true value changes the bound integer.
      long value = 0L;
      if (offline.booleanValue())
        value = 1L;
      statement.bindLong(26, value);
    }
    Boolean free = entity.getFree();
    if (free != null)
    {
      long value = 0L;
      if (free.booleanValue())
        value = 1L;
      statement.bindLong(27, value);
    }
    Float progress = entity.getProgress();
    if (progress != null)
      statement.bindDouble(28, progress.floatValue());
    Float rating = entity.getRating();
    if (rating != null)
      statement.bindDouble(29, rating.floatValue());
    String coverUrl = entity.getCoverUrl();
    if (coverUrl != null)
      statement.bindString(30, coverUrl);
    String videoUrl = entity.getVideoUrl();
    if (videoUrl != null)
      statement.bindString(31, videoUrl);
    String pdfUrl = entity.getPdfUrl();
    if (pdfUrl != null)
      statement.bindString(32, pdfUrl);
    String extra = entity.getExtra();
    if (extra != null)
      statement.bindString(33, extra);
  }

  /**
   * Returns null for a null entity instead of throwing, and otherwise the entity's current id,
   * which is also null before its first insert.
   */
  @Override
  public Long getKey(GDCourseDto entity)
  {
    Long key = null;
    if (entity != null)
      key = entity.getId();
    return key;
  }

  /**
   * Returning true tells AbstractDao that GDCourseDto objects may be changed in place, which lets
   * it write the generated key back after an insert and refresh existing objects through the
   * setter-based readEntity.
   */
  @Override
  protected boolean isEntityUpdateable()
  {
    return true;
  }

  /**
   * Builds a new entity from one row; offset lets the entity's columns start partway through a
   * wider row, for example offset 5 reads columns 5 to 37.
   */
  @Override
  public GDCourseDto readEntity(Cursor cursor, int offset)
  {
    // Arguments are positional: column offset+k becomes constructor argument k+1. Each isNull
    // check turns SQL NULL into Java null rather than 0 or false, and a stored boolean counts as
    // true for any nonzero value (2 reads as true).
    return new GDCourseDto(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
        cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)),
        cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)),
        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
        cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)),
        cursor.isNull(offset + 9) ? null : Float.valueOf(cursor.getFloat(offset + 9)),
        cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
        cursor.isNull(offset + 11) ? null : Integer.valueOf(cursor.getInt(offset + 11)),
        cursor.isNull(offset + 12) ? null : Integer.valueOf(cursor.getInt(offset + 12)),
        cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
        cursor.isNull(offset + 14) ? null : Float.valueOf(cursor.getFloat(offset + 14)),
        cursor.isNull(offset + 15) ? null : Integer.valueOf(cursor.getInt(offset + 15)),
        cursor.isNull(offset + 16) ? null : Integer.valueOf(cursor.getInt(offset + 16)),
        cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
        cursor.isNull(offset + 18) ? null : Integer.valueOf(cursor.getInt(offset + 18)),
        cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
        cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
        cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
        cursor.isNull(offset + 22) ? null : Integer.valueOf(cursor.getInt(offset + 22)),
        cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
        cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
        cursor.isNull(offset + 25) ? null : Boolean.valueOf(cursor.getShort(offset + 25) != 0),
        cursor.isNull(offset + 26) ? null : Boolean.valueOf(cursor.getShort(offset + 26) != 0),
        cursor.isNull(offset + 27) ? null : Float.valueOf(cursor.getFloat(offset + 27)),
        cursor.isNull(offset + 28) ? null : Float.valueOf(cursor.getFloat(offset + 28)),
        cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29),
        cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30),
        cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31),
        cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
  }

  /**
   * Overwrites every field of an existing entity from the row, including setting fields to null
   * where the column is NULL; AbstractDao uses this to refresh an object already in memory.
   */
  @Override
  public void readEntity(Cursor cursor, GDCourseDto entity, int offset)
  {
    entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
    entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity.setShortDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity.setFullDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setStartTime(cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)));
    entity.setEndTime(cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)));
    entity.setTeacherName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    entity.setMemberCount(cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)));
    entity.setScore(cursor.isNull(offset + 9) ? null : Float.valueOf(cursor.getFloat(offset + 9)));
    entity.setCategory(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    entity.setSortOrder(cursor.isNull(offset + 11) ? null : Integer.valueOf(cursor.getInt(offset + 11)));
    entity.setStatus(cursor.isNull(offset + 12) ? null : Integer.valueOf(cursor.getInt(offset + 12)));
    entity.setOrgName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    entity.setPrice(cursor.isNull(offset + 14) ? null : Float.valueOf(cursor.getFloat(offset + 14)));
    entity.setLearnerCount(cursor.isNull(offset + 15) ? null : Integer.valueOf(cursor.getInt(offset + 15)));
    entity.setLessonCount(cursor.isNull(offset + 16) ? null : Integer.valueOf(cursor.getInt(offset + 16)));
    entity.setTermName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    entity.setType(cursor.isNull(offset + 18) ? null : Integer.valueOf(cursor.getInt(offset + 18)));
    entity.setIntroduction(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    entity.setLogo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    entity.setBanner(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    entity.setLevel(cursor.isNull(offset + 22) ? null : Integer.valueOf(cursor.getInt(offset + 22)));
    entity.setTag(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    entity.setUpdateTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    entity.setOffline(cursor.isNull(offset + 25) ? null : Boolean.valueOf(cursor.getShort(offset + 25) != 0));
    entity.setFree(cursor.isNull(offset + 26) ? null : Boolean.valueOf(cursor.getShort(offset + 26) != 0));
    entity.setProgress(cursor.isNull(offset + 27) ? null : Float.valueOf(cursor.getFloat(offset + 27)));
    entity.setRating(cursor.isNull(offset + 28) ? null : Float.valueOf(cursor.getFloat(offset + 28)));
    entity.setCoverUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
    entity.setVideoUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
    entity.setPdfUrl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
    entity.setExtra(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
  }

  /**
   * Reads only the key column at offset, so a key can be taken without building the whole entity.
   */
  @Override
  public Long readKey(Cursor cursor, int offset)
  {
    int i = offset + 0;
    Long key = null;
    // A NULL key column yields null rather than 0, so 0 stays usable as a real key.
    if (!cursor.isNull(i))
      key = Long.valueOf(cursor.getLong(offset + 0));
    return key;
  }

  /**
   * Called after an insert with the rowid SQLite assigned, for example 42: setId(42) stores it on
   * the entity, and 42 is returned as the key that AbstractDao records for it.
   */
  @Override
  protected Long updateKeyAfterInsert(GDCourseDto entity, long rowId)
  {
    entity.setId(Long.valueOf(rowId));
    return Long.valueOf(rowId);
  }

  /**
   * Column descriptors used to build queries: each Property gives an ordinal, a Java type, a
   * property name, a primary-key flag and a column name. The ordinals 0 to 32 each appear once and
   * match the column positions in createTable, even though they are declared out of order.
   */
  public static class Properties
  {
    /**
     * Boolean property over an INTEGER column, read and written as 0 or 1 like the other boolean
     * fields.
     */
    public static final Property Bought = new Property(26, Boolean.class, "bought", false, "BOUGHT");
    public static final Property CommonDiscountPrice = new Property(27, Float.class, "commonDiscountPrice", false, "COMMON_DISCOUNT_PRICE");
    public static final Property CommonDiscountRate = new Property(28, Float.class, "commonDiscountRate", false, "COMMON_DISCOUNT_RATE");
    public static final Property JsonForChapterDtos = new Property(29, String.class, "jsonForChapterDtos", false, "JSON_FOR_CHAPTER_DTOS");
    public static final Property JsonForLectors = new Property(30, String.class, "jsonForLectors", false, "JSON_FOR_LECTORS");
    public static final Property JsonForBoughtInfoDtos = new Property(31, String.class, "jsonForBoughtInfoDtos", false, "JSON_FOR_BOUGHT_INFO_DTOS");
    /**
     * The only property whose Java name is the same as its column name, so queries refer to it as
     * GDEXTRA in both forms.
     */
    public static final Property GDEXTRA = new Property(32, String.class, "GDEXTRA", false, "GDEXTRA");
    /**
     * Ordinal 0 and the only property flagged true as primary key; it names the PRIMARY_KEY column
     * that readKey reads at offset+0.
     */
    public static final Property PrimaryKey = new Property(0, Long.class, "primaryKey", true, "PRIMARY_KEY");
    public static final Property Id = new Property(1, String.class, "id", false, "ID");
    public static final Property Name = new Property(2, String.class, "name", false, "NAME");
    public static final Property Provider = new Property(3, String.class, "provider", false, "PROVIDER");
    public static final Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
    public static final Property GmtCreate = new Property(5, Long.class, "gmtCreate", false, "GMT_CREATE");
    public static final Property GmtModified = new Property(6, Long.class, "gmtModified", false, "GMT_MODIFIED");
    public static final Property OwnerId = new Property(7, String.class, "ownerId", false, "OWNER_ID");
    public static final Property AuditStatus = new Property(8, Integer.class, "auditStatus", false, "AUDIT_STATUS");
    public static final Property Mark = new Property(9, Float.class, "mark", false, "MARK");
    public static final Property SmallPhotoUrl = new Property(10, String.class, "smallPhotoUrl", false, "SMALL_PHOTO_URL");
    public static final Property CommentCount = new Property(11, Integer.class, "commentCount", false, "COMMENT_COUNT");
    public static final Property FinishedCount = new Property(12, Integer.class, "finishedCount", false, "FINISHED_COUNT");
    public static final Property MiddlePhotoUrl = new Property(13, String.class, "middlePhotoUrl", false, "MIDDLE_PHOTO_URL");
    public static final Property Price = new Property(14, Float.class, "price", false, "PRICE");
    public static final Property LearnerCount = new Property(15, Integer.class, "learnerCount", false, "LEARNER_COUNT");
    public static final Property ProviderType = new Property(16, Integer.class, "providerType", false, "PROVIDER_TYPE");
    public static final Property TargetUser = new Property(17, String.class, "targetUser", false, "TARGET_USER");
    public static final Property ReleaseType = new Property(18, Integer.class, "releaseType", false, "RELEASE_TYPE");
    public static final Property BigPhotoUrl = new Property(19, String.class, "bigPhotoUrl", false, "BIG_PHOTO_URL");
    public static final Property CategoryName = new Property(20, String.class, "categoryName", false, "CATEGORY_NAME");
    public static final Property ProviderPhotoUrl = new Property(21, String.class, "providerPhotoUrl", false, "PROVIDER_PHOTO_URL");
    public static final Property LessonsCount = new Property(22, Integer.class, "lessonsCount", false, "LESSONS_COUNT");
    public static final Property LearningStatus = new Property(23, String.class, "learningStatus", false, "LEARNING_STATUS");
    public static final Property ProviderDesc = new Property(24, String.class, "providerDesc", false, "PROVIDER_DESC");
    /**
     * The other boolean property, at ordinal 25; FOLLOW_UP and BOUGHT are the two INTEGER columns
     * that the boolean conversion applies to.
     */
    public static final Property FollowUp = new Property(25, Boolean.class, "followUp", false, "FOLLOW_UP");
  }
}

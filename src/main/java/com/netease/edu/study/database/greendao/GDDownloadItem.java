/*
 * Holds one row of the GDDOWNLOAD_ITEM table as a plain mutable bean that GDDownloadItemDao fills
 * from a cursor and reads back when binding an insert or update. Every field is a boxed type, so a
 * null field stands for a SQL NULL column in both directions. The DAO reads and writes the fields
 * in the declaration order of the fifteen-argument constructor. The class is marked deprecated and
 * does nothing beyond field access.
 */
package com.netease.edu.study.database.greendao;

/**
 * 课程下载任务数据表
 */
@Deprecated
public class GDDownloadItem {

    /**
     * Primary key mapped to the "_id" column; if it is null before an insert, the DAO's
     * updateKeyAfterInsert fills it with the SQLite row id.
     */
    private Long id;
    private Long courseId;
    private Long termId;
    private Long lessonId;
    private Long unitId;
    private Long contentId;
    private Long createdTime;
    private String url;
    /**
     * Stored as INTEGER. status, courseType and fileType are bound with bindLong and read back
     * with getInt, so their values must fit in an int.
     */
    private Integer status;
    private Integer courseType;
    private Integer fileType;
    private String fileName;
    private String sdcard;
    private String jsonForTask;
    /**
     * Written and read as the last TEXT column, ordinal 14.
     */
    private String GDEXTRA;

    public GDDownloadItem() {
    }

    /**
     * Arguments follow the table's column order, which the DAO's readEntity relies on when it
     * calls this positionally. Several neighbours share a type (six Longs up front, three
     * Integers, four trailing Strings), so a swapped argument compiles without complaint.
     */
    public GDDownloadItem(Long id, Long courseId, Long termId, Long lessonId, Long unitId, Long contentId, Long createdTime, String url, Integer status, Integer courseType, Integer fileType, String fileName, String sdcard, String jsonForTask, String GDEXTRA) {
        this.id = id;
        this.courseId = courseId;
        this.termId = termId;
        this.lessonId = lessonId;
        this.unitId = unitId;
        this.contentId = contentId;
        this.createdTime = createdTime;
        this.url = url;
        this.status = status;
        this.courseType = courseType;
        this.fileType = fileType;
        this.fileName = fileName;
        this.sdcard = sdcard;
        this.jsonForTask = jsonForTask;
        this.GDEXTRA = GDEXTRA;
    }

    public Long getId() {
        return id;
    }

    /**
     * Called by the DAO after an insert with the generated row id, which overwrites any previous
     * value.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getTermId() {
        return termId;
    }

    public void setTermId(Long termId) {
        this.termId = termId;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCourseType() {
        return courseType;
    }

    public void setCourseType(Integer courseType) {
        this.courseType = courseType;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSdcard() {
        return sdcard;
    }

    public void setSdcard(String sdcard) {
        this.sdcard = sdcard;
    }

    public String getJsonForTask() {
        return jsonForTask;
    }

    public void setJsonForTask(String jsonForTask) {
        this.jsonForTask = jsonForTask;
    }

    public String getGDEXTRA() {
        return GDEXTRA;
    }

    public void setGDEXTRA(String GDEXTRA) {
        this.GDEXTRA = GDEXTRA;
    }
}

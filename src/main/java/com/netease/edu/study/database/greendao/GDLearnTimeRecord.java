/*
 * Holds one learning-time record as a plain mutable bean. It stores the course, term, lesson, unit
 * and content ids the record belongs to, a start and end time, a uid string and two Integer type
 * codes. All fields are boxed, so any of them may be null. The class only stores and returns
 * values and is marked deprecated.
 */
package com.netease.edu.study.database.greendao;

/**
 * 学习时长记录数据表
 */
@Deprecated
public class GDLearnTimeRecord {

    private Long id;
    private Long courseId;
    private Long termId;
    private Long lessonId;
    private Long unitId;
    private Long contentId;
    private Integer contentType;
    /**
     * startTime and endTime are stored exactly as given. This class neither checks their order nor
     * implies a unit for them.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Kept as a String, unlike the numeric Long ids above.
     */
    private String uid;
    private Integer recordType;
    private String GDEXTRA;

    public GDLearnTimeRecord() {
    }

    /**
     * Arguments follow field declaration order. Six Long ids come first, and startTime and endTime
     * are adjacent Longs, so a swapped argument compiles unnoticed.
     */
    public GDLearnTimeRecord(Long id, Long courseId, Long termId, Long lessonId, Long unitId, Long contentId, Integer contentType, Long startTime, Long endTime, String uid, Integer recordType, String GDEXTRA) {
        this.id = id;
        this.courseId = courseId;
        this.termId = termId;
        this.lessonId = lessonId;
        this.unitId = unitId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.uid = uid;
        this.recordType = recordType;
        this.GDEXTRA = GDEXTRA;
    }

    public Long getId() {
        return id;
    }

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

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public String getGDEXTRA() {
        return GDEXTRA;
    }

    public void setGDEXTRA(String GDEXTRA) {
        this.GDEXTRA = GDEXTRA;
    }
}

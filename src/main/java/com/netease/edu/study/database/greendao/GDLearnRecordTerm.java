/*
 * Holds one term-level learning record as plain mutable fields, with no logic beyond storage.
 * Every field is a boxed type, so null can stand for a column that holds NULL.
 * GDLearnRecordTermDao builds new instances through the eleven-argument constructor when reading
 * rows, and uses the setters to refresh existing instances and to write back the generated key
 * after an insert.
 */
package com.netease.edu.study.database.greendao;

@Deprecated
public class GDLearnRecordTerm {

    /**
     * May be null before the first insert; the DAO's updateKeyAfterInsert then sets it to the
     * SQLite row id.
     */
    private Long id;
    private Long courseId;
    private Long termId;
    /**
     * Stored in an INTEGER column but carried as Integer, so the DAO reads it back with getInt
     * rather than getLong.
     */
    private Integer hasLearnedLessonCount;
    private Long lastLearnUnitId;
    private String lastLearnUnitName;
    private Long lastLearnTimestamp;
    private Long refComponentCourseId;
    private Long refComponentTermId;
    private Long synchronizedTimestamp;
    /**
     * All-capital name matching the GDEXTRA column; the DAO binds it as TEXT at statement
     * parameter 11.
     */
    private String GDEXTRA;

    public GDLearnRecordTerm() {
    }

    public GDLearnRecordTerm(Long id) {
        this.id = id;
    }

    /**
     * Parameter order must match column indexes 0 to 10, because the DAO's readEntity calls this
     * constructor positionally. Many neighboring parameters are Long, so reordering them here
     * without changing the DAO would compile and silently swap values.
     */
    public GDLearnRecordTerm(Long id, Long courseId, Long termId, Integer hasLearnedLessonCount, Long lastLearnUnitId, String lastLearnUnitName, Long lastLearnTimestamp, Long refComponentCourseId, Long refComponentTermId, Long synchronizedTimestamp, String GDEXTRA) {
        this.id = id;
        this.courseId = courseId;
        this.termId = termId;
        this.hasLearnedLessonCount = hasLearnedLessonCount;
        this.lastLearnUnitId = lastLearnUnitId;
        this.lastLearnUnitName = lastLearnUnitName;
        this.lastLearnTimestamp = lastLearnTimestamp;
        this.refComponentCourseId = refComponentCourseId;
        this.refComponentTermId = refComponentTermId;
        this.synchronizedTimestamp = synchronizedTimestamp;
        this.GDEXTRA = GDEXTRA;
    }

    public Long getId() {
        return id;
    }

    /**
     * The DAO also calls this after an insert and when refreshing from a cursor, so an instance
     * the caller still holds sees its key change.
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

    public Integer getHasLearnedLessonCount() {
        return hasLearnedLessonCount;
    }

    public void setHasLearnedLessonCount(Integer hasLearnedLessonCount) {
        this.hasLearnedLessonCount = hasLearnedLessonCount;
    }

    public Long getLastLearnUnitId() {
        return lastLearnUnitId;
    }

    public void setLastLearnUnitId(Long lastLearnUnitId) {
        this.lastLearnUnitId = lastLearnUnitId;
    }

    public String getLastLearnUnitName() {
        return lastLearnUnitName;
    }

    public void setLastLearnUnitName(String lastLearnUnitName) {
        this.lastLearnUnitName = lastLearnUnitName;
    }

    public Long getLastLearnTimestamp() {
        return lastLearnTimestamp;
    }

    public void setLastLearnTimestamp(Long lastLearnTimestamp) {
        this.lastLearnTimestamp = lastLearnTimestamp;
    }

    public Long getRefComponentCourseId() {
        return refComponentCourseId;
    }

    public void setRefComponentCourseId(Long refComponentCourseId) {
        this.refComponentCourseId = refComponentCourseId;
    }

    public Long getRefComponentTermId() {
        return refComponentTermId;
    }

    public void setRefComponentTermId(Long refComponentTermId) {
        this.refComponentTermId = refComponentTermId;
    }

    public Long getSynchronizedTimestamp() {
        return synchronizedTimestamp;
    }

    public void setSynchronizedTimestamp(Long synchronizedTimestamp) {
        this.synchronizedTimestamp = synchronizedTimestamp;
    }

    public String getGDEXTRA() {
        return GDEXTRA;
    }

    public void setGDEXTRA(String GDEXTRA) {
        this.GDEXTRA = GDEXTRA;
    }

}

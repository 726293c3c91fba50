/*
 * Holds one unit-level learning record as plain mutable fields, with no logic beyond getters and
 * setters, and every field boxed so it can be null. Compared with GDLearnRecordTerm, it adds
 * chapter, lesson and unit ids, a resource type, video and PDF progress values, and a view status.
 * It lacks the reference-component ids and the last-unit name. Instances are created empty, with
 * only an id, or with all thirteen values.
 */
package com.netease.edu.study.database.greendao;

@Deprecated
public class GDLearnRecordUnit {

    /**
     * The only field with its own constructor, so a record can be created that holds just its key.
     */
    private Long id;
    private Long courseId;
    private Long termId;
    private Long chapterId;
    private Long lessonId;
    private Long unitId;
    /**
     * No range is checked here for resourceType, pdfLearnedPageIndex or viewStatus; any Integer,
     * including null, is stored exactly as given.
     */
    private Integer resourceType;
    private Long videoElapse;
    private Integer pdfLearnedPageIndex;
    private Long lastLearnTimestamp;
    private Long synchronizedTimestamp;
    private Integer viewStatus;
    private String GDEXTRA;

    public GDLearnRecordUnit() {
    }

    public GDLearnRecordUnit(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order exactly. id and the five ids after it are all
     * Long, so a caller that passes them out of order still compiles but stores each value in the
     * wrong field.
     */
    public GDLearnRecordUnit(Long id, Long courseId, Long termId, Long chapterId, Long lessonId, Long unitId, Integer resourceType, Long videoElapse, Integer pdfLearnedPageIndex, Long lastLearnTimestamp, Long synchronizedTimestamp, Integer viewStatus, String GDEXTRA) {
        this.id = id;
        this.courseId = courseId;
        this.termId = termId;
        this.chapterId = chapterId;
        this.lessonId = lessonId;
        this.unitId = unitId;
        this.resourceType = resourceType;
        this.videoElapse = videoElapse;
        this.pdfLearnedPageIndex = pdfLearnedPageIndex;
        this.lastLearnTimestamp = lastLearnTimestamp;
        this.synchronizedTimestamp = synchronizedTimestamp;
        this.viewStatus = viewStatus;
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

    public Long getChapterId() {
        return chapterId;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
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

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public Long getVideoElapse() {
        return videoElapse;
    }

    public void setVideoElapse(Long videoElapse) {
        this.videoElapse = videoElapse;
    }

    public Integer getPdfLearnedPageIndex() {
        return pdfLearnedPageIndex;
    }

    public void setPdfLearnedPageIndex(Integer pdfLearnedPageIndex) {
        this.pdfLearnedPageIndex = pdfLearnedPageIndex;
    }

    public Long getLastLearnTimestamp() {
        return lastLearnTimestamp;
    }

    public void setLastLearnTimestamp(Long lastLearnTimestamp) {
        this.lastLearnTimestamp = lastLearnTimestamp;
    }

    public Long getSynchronizedTimestamp() {
        return synchronizedTimestamp;
    }

    public void setSynchronizedTimestamp(Long synchronizedTimestamp) {
        this.synchronizedTimestamp = synchronizedTimestamp;
    }

    public Integer getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(Integer viewStatus) {
        this.viewStatus = viewStatus;
    }

    public String getGDEXTRA() {
        return GDEXTRA;
    }

    public void setGDEXTRA(String GDEXTRA) {
        this.GDEXTRA = GDEXTRA;
    }

}

/*
 * Holds one sub-term record as a plain mutable bean. It stores the record's own id, name and
 * position, enrolment and enterprise-assignment flags, a price, a publish status and several
 * Integer type codes. It also keeps the parent course's id, name, photo and introduction, a
 * composite term id, lesson and learned counts, a last-learn time, a status description and two
 * JSON-named text fields. Every field is boxed, so each may be null, including the two Boolean
 * flags and the Float price. The class only stores and returns values and is marked deprecated.
 */
package com.netease.edu.study.database.greendao;

/**
 * 子期信息数据表
 */
@Deprecated
public class GDSubTermIndexMobVo {

    private Long id;
    private String name;
    /**
     * This is a Boolean rather than a boolean, so it has three states: true, false and null.
     * Unboxing a null into a primitive throws NullPointerException.
     */
    private Boolean isEnroll;
    private Integer position;
    private Integer termType;
    /**
     * A binary Float cannot hold most decimal fractions exactly; 0.1f, for example, is stored as a
     * nearby value, so prices may not compare equal to their decimal form.
     */
    private Float price;
    private Integer publishStatus;
    private Long courseId;
    private String courseName;
    private Integer obligatoryType;
    private Long compositeTermId;
    private String coursePhoto;
    private String courseIntroduction;
    private Integer compositeType;
    private Boolean isEnterpriseAssign;
    /**
     * lessonTotalCount and hasLearnCount are set independently. Nothing here ties one to the other
     * or keeps hasLearnCount within the total.
     */
    private Integer lessonTotalCount;
    private Integer hasLearnCount;
    private Long lastLearnTime;
    private String userLearnStatusDesc;
    /**
     * Both JSON-named fields are plain Strings; this class neither parses nor validates them.
     */
    private String jsonForTermScheduleMobVo;
    private String jsonForTermOnDemandMobVo;
    private String GDEXTRA;

    public GDSubTermIndexMobVo() {
    }

    /**
     * Takes twenty-two positional arguments in field declaration order. Many neighbours share a
     * type (position and termType, coursePhoto and courseIntroduction, the two JSON strings), so
     * swapped arguments compile silently. null is accepted for the Boolean and Float parameters.
     */
    public GDSubTermIndexMobVo(Long id, String name, Boolean isEnroll, Integer position, Integer termType, Float price, Integer publishStatus, Long courseId, String courseName, Integer obligatoryType, Long compositeTermId, String coursePhoto, String courseIntroduction, Integer compositeType, Boolean isEnterpriseAssign, Integer lessonTotalCount, Integer hasLearnCount, Long lastLearnTime, String userLearnStatusDesc, String jsonForTermScheduleMobVo, String jsonForTermOnDemandMobVo, String GDEXTRA) {
        this.id = id;
        this.name = name;
        this.isEnroll = isEnroll;
        this.position = position;
        this.termType = termType;
        this.price = price;
        this.publishStatus = publishStatus;
        this.courseId = courseId;
        this.courseName = courseName;
        this.obligatoryType = obligatoryType;
        this.compositeTermId = compositeTermId;
        this.coursePhoto = coursePhoto;
        this.courseIntroduction = courseIntroduction;
        this.compositeType = compositeType;
        this.isEnterpriseAssign = isEnterpriseAssign;
        this.lessonTotalCount = lessonTotalCount;
        this.hasLearnCount = hasLearnCount;
        this.lastLearnTime = lastLearnTime;
        this.userLearnStatusDesc = userLearnStatusDesc;
        this.jsonForTermScheduleMobVo = jsonForTermScheduleMobVo;
        this.jsonForTermOnDemandMobVo = jsonForTermOnDemandMobVo;
        this.GDEXTRA = GDEXTRA;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter name keeps the field's "is" prefix, giving getIsEnroll rather than isEnroll.
     */
    public Boolean getIsEnroll() {
        return isEnroll;
    }

    public void setIsEnroll(Boolean isEnroll) {
        this.isEnroll = isEnroll;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getTermType() {
        return termType;
    }

    public void setTermType(Integer termType) {
        this.termType = termType;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getObligatoryType() {
        return obligatoryType;
    }

    public void setObligatoryType(Integer obligatoryType) {
        this.obligatoryType = obligatoryType;
    }

    public Long getCompositeTermId() {
        return compositeTermId;
    }

    public void setCompositeTermId(Long compositeTermId) {
        this.compositeTermId = compositeTermId;
    }

    public String getCoursePhoto() {
        return coursePhoto;
    }

    public void setCoursePhoto(String coursePhoto) {
        this.coursePhoto = coursePhoto;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public Integer getCompositeType() {
        return compositeType;
    }

    public void setCompositeType(Integer compositeType) {
        this.compositeType = compositeType;
    }

    /**
     * As with getIsEnroll, the result may be null, so a caller using it directly in a condition
     * must handle null before unboxing.
     */
    public Boolean getIsEnterpriseAssign() {
        return isEnterpriseAssign;
    }

    public void setIsEnterpriseAssign(Boolean isEnterpriseAssign) {
        this.isEnterpriseAssign = isEnterpriseAssign;
    }

    public Integer getLessonTotalCount() {
        return lessonTotalCount;
    }

    public void setLessonTotalCount(Integer lessonTotalCount) {
        this.lessonTotalCount = lessonTotalCount;
    }

    public Integer getHasLearnCount() {
        return hasLearnCount;
    }

    public void setHasLearnCount(Integer hasLearnCount) {
        this.hasLearnCount = hasLearnCount;
    }

    public Long getLastLearnTime() {
        return lastLearnTime;
    }

    public void setLastLearnTime(Long lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public String getUserLearnStatusDesc() {
        return userLearnStatusDesc;
    }

    public void setUserLearnStatusDesc(String userLearnStatusDesc) {
        this.userLearnStatusDesc = userLearnStatusDesc;
    }

    public String getJsonForTermScheduleMobVo() {
        return jsonForTermScheduleMobVo;
    }

    public void setJsonForTermScheduleMobVo(String jsonForTermScheduleMobVo) {
        this.jsonForTermScheduleMobVo = jsonForTermScheduleMobVo;
    }

    public String getJsonForTermOnDemandMobVo() {
        return jsonForTermOnDemandMobVo;
    }

    public void setJsonForTermOnDemandMobVo(String jsonForTermOnDemandMobVo) {
        this.jsonForTermOnDemandMobVo = jsonForTermOnDemandMobVo;
    }

    public String getGDEXTRA() {
        return GDEXTRA;
    }

    public void setGDEXTRA(String GDEXTRA) {
        this.GDEXTRA = GDEXTRA;
    }
}

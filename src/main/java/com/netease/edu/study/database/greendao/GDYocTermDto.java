/*
 * Holds one course-term record as 39 nullable fields, set all at once by the positional
 * constructor and then read or replaced one at a time through getters and setters. No accessor
 * validates, converts or defaults anything: a setter stores whatever it is given, null included,
 * and a getter returns it unchanged. The jsonFor* fields and jsonContent hold serialized text that
 * this class never parses.
 */
package com.netease.edu.study.database.greendao;

/**
 * 课程实体表实体，字段按 GDYocTermDtoDao 的列顺序排列
 */
@Deprecated
public class GDYocTermDto {

    /**
     * Every field uses a boxed type, so null means the value was never set. Nothing in this class
     * assigns a fallback.
     */
    private Long id;
    /**
     * gmtCreate and gmtModified are adjacent Long parameters of the constructor, so passing them
     * in swapped order still compiles and silently stores each value in the other field.
     */
    private Long gmtCreate;
    private Long gmtModified;
    private Long courseId;
    /**
     * The Integer status code is stored as given; this class attaches no meaning to particular
     * values.
     */
    private Integer closeVisableStatus;
    private Long startTime;
    /**
     * duration is text, while startTime and endTime are Long. Nothing here derives one from the
     * others, so the three can disagree.
     */
    private String duration;
    private Long endTime;
    private Integer publishStatus;
    private String courseLoad;
    private String smallPhoto;
    private String bigPhoto;
    private Long firstPublishTime;
    private Long videoId;
    private String description;
    private String bgKnowledge;
    private String outline;
    /**
     * The accessor names follow this field's spelling as it stands (getReommendRead,
     * setReommendRead), and callers must use that exact spelling.
     */
    private String reommendRead;
    private String courseStyle;
    private String faq;
    /**
     * Stored verbatim. Malformed or empty JSON is kept as-is and only fails wherever it is later
     * parsed.
     */
    private String jsonContent;
    private String requirements;
    private String requirementsForCert;
    private String descriptionForCert;
    private Integer chargeableCert;
    /**
     * A Boolean wrapper with three states: true, false, and null for unknown.
     */
    private Boolean specialChargeableTerm;
    private Long timeToFreeze;
    private Integer mode;
    private Long fromTermId;
    private Long schoolId;
    /**
     * Like the other Boolean fields, this can be null, and unboxing it directly in a condition
     * then throws NullPointerException.
     */
    private Boolean enrolled;
    private String jsonForChapters;
    private String jsonForChiefLector;
    private String jsonForStaffLectors;
    private String jsonForStaffAssists;
    private String jsonForPreviousCourseDtos;
    private String jsonForAnnouncementDtos;
    private String extraInfo;
    /**
     * extraInfo and gdExtra are the last two parameters and both are String, so swapping them
     * compiles without any warning.
     */
    private String gdExtra;

    /**
     * The 39 parameters follow the field declaration order exactly. Each one is stored by
     * reference with no copy or check, so a caller has to supply all of them, using null for any
     * that are absent.
     */
    public GDYocTermDto(Long id, Long gmtCreate, Long gmtModified, Long courseId, Integer closeVisableStatus, Long startTime, String duration, Long endTime, Integer publishStatus, String courseLoad, String smallPhoto, String bigPhoto, Long firstPublishTime, Long videoId, String description, String bgKnowledge, String outline, String reommendRead, String courseStyle, String faq, String jsonContent, String requirements, String requirementsForCert, String descriptionForCert, Integer chargeableCert, Boolean specialChargeableTerm, Long timeToFreeze, Integer mode, Long fromTermId, Long schoolId, Boolean enrolled, String jsonForChapters, String jsonForChiefLector, String jsonForStaffLectors, String jsonForStaffAssists, String jsonForPreviousCourseDtos, String jsonForAnnouncementDtos, String extraInfo, String gdExtra) {
        this.id = id;
        this.gmtCreate = gmtCreate;
        this.gmtModified = gmtModified;
        this.courseId = courseId;
        this.closeVisableStatus = closeVisableStatus;
        this.startTime = startTime;
        this.duration = duration;
        this.endTime = endTime;
        this.publishStatus = publishStatus;
        this.courseLoad = courseLoad;
        this.smallPhoto = smallPhoto;
        this.bigPhoto = bigPhoto;
        this.firstPublishTime = firstPublishTime;
        this.videoId = videoId;
        this.description = description;
        this.bgKnowledge = bgKnowledge;
        this.outline = outline;
        this.reommendRead = reommendRead;
        this.courseStyle = courseStyle;
        this.faq = faq;
        this.jsonContent = jsonContent;
        this.requirements = requirements;
        this.requirementsForCert = requirementsForCert;
        this.descriptionForCert = descriptionForCert;
        this.chargeableCert = chargeableCert;
        this.specialChargeableTerm = specialChargeableTerm;
        this.timeToFreeze = timeToFreeze;
        this.mode = mode;
        this.fromTermId = fromTermId;
        this.schoolId = schoolId;
        this.enrolled = enrolled;
        this.jsonForChapters = jsonForChapters;
        this.jsonForChiefLector = jsonForChiefLector;
        this.jsonForStaffLectors = jsonForStaffLectors;
        this.jsonForStaffAssists = jsonForStaffAssists;
        this.jsonForPreviousCourseDtos = jsonForPreviousCourseDtos;
        this.jsonForAnnouncementDtos = jsonForAnnouncementDtos;
        this.extraInfo = extraInfo;
        this.gdExtra = gdExtra;
    }

    public Long getId() {
        return id;
    }

    /**
     * Replaces the key with no check, and null is accepted.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Integer getCloseVisableStatus() {
        return closeVisableStatus;
    }

    public void setCloseVisableStatus(Integer closeVisableStatus) {
        this.closeVisableStatus = closeVisableStatus;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getCourseLoad() {
        return courseLoad;
    }

    public void setCourseLoad(String courseLoad) {
        this.courseLoad = courseLoad;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public String getBigPhoto() {
        return bigPhoto;
    }

    public void setBigPhoto(String bigPhoto) {
        this.bigPhoto = bigPhoto;
    }

    public Long getFirstPublishTime() {
        return firstPublishTime;
    }

    public void setFirstPublishTime(Long firstPublishTime) {
        this.firstPublishTime = firstPublishTime;
    }

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBgKnowledge() {
        return bgKnowledge;
    }

    public void setBgKnowledge(String bgKnowledge) {
        this.bgKnowledge = bgKnowledge;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getReommendRead() {
        return reommendRead;
    }

    public void setReommendRead(String reommendRead) {
        this.reommendRead = reommendRead;
    }

    public String getCourseStyle() {
        return courseStyle;
    }

    public void setCourseStyle(String courseStyle) {
        this.courseStyle = courseStyle;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getRequirements() {
        return requirements;
    }

    public void setRequirements(String requirements) {
        this.requirements = requirements;
    }

    public String getRequirementsForCert() {
        return requirementsForCert;
    }

    public void setRequirementsForCert(String requirementsForCert) {
        this.requirementsForCert = requirementsForCert;
    }

    public String getDescriptionForCert() {
        return descriptionForCert;
    }

    public void setDescriptionForCert(String descriptionForCert) {
        this.descriptionForCert = descriptionForCert;
    }

    public Integer getChargeableCert() {
        return chargeableCert;
    }

    public void setChargeableCert(Integer chargeableCert) {
        this.chargeableCert = chargeableCert;
    }

    /**
     * Returns the wrapper, which may be null; writing if (dto.getSpecialChargeableTerm()) throws
     * NullPointerException for a record where it was never set.
     */
    public Boolean getSpecialChargeableTerm() {
        return specialChargeableTerm;
    }

    public void setSpecialChargeableTerm(Boolean specialChargeableTerm) {
        this.specialChargeableTerm = specialChargeableTerm;
    }

    public Long getTimeToFreeze() {
        return timeToFreeze;
    }

    public void setTimeToFreeze(Long timeToFreeze) {
        this.timeToFreeze = timeToFreeze;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Long getFromTermId() {
        return fromTermId;
    }

    public void setFromTermId(Long fromTermId) {
        this.fromTermId = fromTermId;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Returns null when enrollment is unknown, so callers should compare with
     * Boolean.TRUE.equals(...) rather than unboxing, to avoid NullPointerException.
     */
    public Boolean getEnrolled() {
        return enrolled;
    }

    public void setEnrolled(Boolean enrolled) {
        this.enrolled = enrolled;
    }

    /**
     * Returns the stored chapter text exactly as it was set; it is not parsed or checked here.
     */
    public String getJsonForChapters() {
        return jsonForChapters;
    }

    public void setJsonForChapters(String jsonForChapters) {
        this.jsonForChapters = jsonForChapters;
    }

    public String getJsonForChiefLector() {
        return jsonForChiefLector;
    }

    public void setJsonForChiefLector(String jsonForChiefLector) {
        this.jsonForChiefLector = jsonForChiefLector;
    }

    public String getJsonForStaffLectors() {
        return jsonForStaffLectors;
    }

    public void setJsonForStaffLectors(String jsonForStaffLectors) {
        this.jsonForStaffLectors = jsonForStaffLectors;
    }

    public String getJsonForStaffAssists() {
        return jsonForStaffAssists;
    }

    public void setJsonForStaffAssists(String jsonForStaffAssists) {
        this.jsonForStaffAssists = jsonForStaffAssists;
    }

    public String getJsonForPreviousCourseDtos() {
        return jsonForPreviousCourseDtos;
    }

    public void setJsonForPreviousCourseDtos(String jsonForPreviousCourseDtos) {
        this.jsonForPreviousCourseDtos = jsonForPreviousCourseDtos;
    }

    public String getJsonForAnnouncementDtos() {
        return jsonForAnnouncementDtos;
    }

    public void setJsonForAnnouncementDtos(String jsonForAnnouncementDtos) {
        this.jsonForAnnouncementDtos = jsonForAnnouncementDtos;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getGdExtra() {
        return gdExtra;
    }

    /**
     * Overwrites gdExtra without merging it with extraInfo; the two fields are stored
     * independently.
     */
    public void setGdExtra(String gdExtra) {
        this.gdExtra = gdExtra;
    }
}

/*
 * Holds one term record as a plain mutable object, with one nullable wrapper-typed field per
 * value, so every field can be null to mean "no value". The jsonFor-prefixed fields are plain
 * Strings and nothing here parses or checks them; callers convert them. Objects are filled either
 * all at once through the full constructor or piecemeal through setters, and the class keeps no
 * invariants between fields.
 */
package com.netease.edu.study.database.greendao;

/**
 * @Description 期信息数据表
 */
@Deprecated
public class GDTermMobVo {

    /**
     * All fields are wrapper types rather than primitives, so an unset value stays null instead of
     * defaulting to 0 or false.
     */
    private Long id;
    private Long courseId;
    private Integer termType;
    private Integer publishStatus;
    private String name;
    private Long firstPublishTime;
    private String targetUser;
    private Float price;
    private Integer liveFlag;
    /**
     * Boolean fields can be null as well as true or false.
     */
    private Boolean isEnroll;
    private Integer releaseType;
    private Integer options;
    private Boolean isAssist;
    /**
     * A Float like price and commonDiscountRate, so it can be null. Nothing here relates it to
     * price.
     */
    private Float disconutPrice;
    private String description;
    private Boolean isSupportCert;
    /**
     * No unit is applied or checked here; the Long is stored exactly as given.
     */
    private Long commonDiscountLeftTime;
    private Float commonDiscountRate;
    private Integer compositeType;
    private Boolean isEvaluated;
    private Integer enrollStatus;
    private String termCompositeContentTitle;

    /**
     * Text field, like the five jsonFor fields below. Its content is whatever string the caller
     * supplies, and it is returned unchanged.
     */
    private String jsonForLectorVos;

    private String jsonForTermScheduleMobVo;
    private String jsonForTermOnDemandMobVo;
    private String jsonForSupportTabs;
    private String jsonForSingleTermCompositeMobVo;
    private String jsonForCourseAuthorizationVo;
    /**
     * A free string field with no accessor logic beyond plain get and set.
     */
    private String GDEXTRA;

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public GDTermMobVo() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public GDTermMobVo(Long id) {
        this.id = id;
    }

    /**
     * The order of the 29 arguments matters. Several neighbours share a type, so a swap still
     * compiles and just stores values in the wrong fields. Examples are id and courseId (both
     * Long), termType and publishStatus, releaseType and options, and the six trailing jsonFor
     * Strings.
     */
    public GDTermMobVo(Long id, Long courseId, Integer termType, Integer publishStatus, String name, Long firstPublishTime, String targetUser, Float price, Integer liveFlag, Boolean isEnroll, Integer releaseType, Integer options, Boolean isAssist, Float disconutPrice, String description, Boolean isSupportCert, Long commonDiscountLeftTime, Float commonDiscountRate, Integer compositeType, Boolean isEvaluated, Integer enrollStatus, String termCompositeContentTitle, String jsonForLectorVos, String jsonForTermScheduleMobVo, String jsonForTermOnDemandMobVo, String jsonForSupportTabs, String jsonForSingleTermCompositeMobVo, String jsonForCourseAuthorizationVo, String GDEXTRA) {
        // Arguments are stored as given, with no null checks or validation.
        this.id = id;
        this.courseId = courseId;
        this.termType = termType;
        this.publishStatus = publishStatus;
        this.name = name;
        this.firstPublishTime = firstPublishTime;
        this.targetUser = targetUser;
        this.price = price;
        this.liveFlag = liveFlag;
        this.isEnroll = isEnroll;
        this.releaseType = releaseType;
        this.options = options;
        this.isAssist = isAssist;
        this.disconutPrice = disconutPrice;
        this.description = description;
        this.isSupportCert = isSupportCert;
        this.commonDiscountLeftTime = commonDiscountLeftTime;
        this.commonDiscountRate = commonDiscountRate;
        this.compositeType = compositeType;
        this.isEvaluated = isEvaluated;
        this.enrollStatus = enrollStatus;
        this.termCompositeContentTitle = termCompositeContentTitle;
        this.jsonForLectorVos = jsonForLectorVos;
        this.jsonForTermScheduleMobVo = jsonForTermScheduleMobVo;
        this.jsonForTermOnDemandMobVo = jsonForTermOnDemandMobVo;
        this.jsonForSupportTabs = jsonForSupportTabs;
        this.jsonForSingleTermCompositeMobVo = jsonForSingleTermCompositeMobVo;
        this.jsonForCourseAuthorizationVo = jsonForCourseAuthorizationVo;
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

    public Integer getTermType() {
        return termType;
    }

    public void setTermType(Integer termType) {
        this.termType = termType;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getFirstPublishTime() {
        return firstPublishTime;
    }

    public void setFirstPublishTime(Long firstPublishTime) {
        this.firstPublishTime = firstPublishTime;
    }

    public String getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(String targetUser) {
        this.targetUser = targetUser;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(Integer liveFlag) {
        this.liveFlag = liveFlag;
    }

    /**
     * Returns the Boolean itself, which may be null. Code like if (vo.getIsEnroll()) unboxes it
     * and throws a NullPointerException when the value was never set.
     */
    public Boolean getIsEnroll() {
        return isEnroll;
    }

    public void setIsEnroll(Boolean isEnroll) {
        this.isEnroll = isEnroll;
    }

    public Integer getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(Integer releaseType) {
        this.releaseType = releaseType;
    }

    /**
     * Holds an Integer as given; no bit or range checks happen here.
     */
    public Integer getOptions() {
        return options;
    }

    public void setOptions(Integer options) {
        this.options = options;
    }

    public Boolean getIsAssist() {
        return isAssist;
    }

    public void setIsAssist(Boolean isAssist) {
        this.isAssist = isAssist;
    }

    public Float getDisconutPrice() {
        return disconutPrice;
    }

    public void setDisconutPrice(Float disconutPrice) {
        this.disconutPrice = disconutPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Same null caveat as getIsEnroll when the value is unboxed.
     */
    public Boolean getIsSupportCert() {
        return isSupportCert;
    }

    public void setIsSupportCert(Boolean isSupportCert) {
        this.isSupportCert = isSupportCert;
    }

    public Long getCommonDiscountLeftTime() {
        return commonDiscountLeftTime;
    }

    public void setCommonDiscountLeftTime(Long commonDiscountLeftTime) {
        this.commonDiscountLeftTime = commonDiscountLeftTime;
    }

    public Float getCommonDiscountRate() {
        return commonDiscountRate;
    }

    public void setCommonDiscountRate(Float commonDiscountRate) {
        this.commonDiscountRate = commonDiscountRate;
    }

    public Integer getCompositeType() {
        return compositeType;
    }

    public void setCompositeType(Integer compositeType) {
        this.compositeType = compositeType;
    }

    /**
     * May be null as well; compare with Boolean.TRUE.equals(...) to treat null as false.
     */
    public Boolean getIsEvaluated() {
        return isEvaluated;
    }

    public void setIsEvaluated(Boolean isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public Integer getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(Integer enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public String getTermCompositeContentTitle() {
        return termCompositeContentTitle;
    }

    public void setTermCompositeContentTitle(String termCompositeContentTitle) {
        this.termCompositeContentTitle = termCompositeContentTitle;
    }

    /**
     * Returns the stored text unparsed; it is null when never set.
     */
    public String getJsonForLectorVos() {
        return jsonForLectorVos;
    }

    public void setJsonForLectorVos(String jsonForLectorVos) {
        this.jsonForLectorVos = jsonForLectorVos;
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

    public String getJsonForSupportTabs() {
        return jsonForSupportTabs;
    }

    public void setJsonForSupportTabs(String jsonForSupportTabs) {
        this.jsonForSupportTabs = jsonForSupportTabs;
    }

    public String getJsonForSingleTermCompositeMobVo() {
        return jsonForSingleTermCompositeMobVo;
    }

    public void setJsonForSingleTermCompositeMobVo(String jsonForSingleTermCompositeMobVo) {
        this.jsonForSingleTermCompositeMobVo = jsonForSingleTermCompositeMobVo;
    }

    public String getJsonForCourseAuthorizationVo() {
        return jsonForCourseAuthorizationVo;
    }

    public void setJsonForCourseAuthorizationVo(String jsonForCourseAuthorizationVo) {
        this.jsonForCourseAuthorizationVo = jsonForCourseAuthorizationVo;
    }

    public String getGDEXTRA() {
        return GDEXTRA;
    }

    /**
     * Like every setter here, it accepts null and overwrites the previous value without checks.
     */
    public void setGDEXTRA(String GDEXTRA) {
        this.GDEXTRA = GDEXTRA;
    }

}

/*
 * Holds one course record as thirty-three boxed, nullable fields, each with a getter and a setter.
 * The class has only the all-fields constructor and no no-argument one, so every instance is made
 * by passing all thirty-three values in order. Because no primitive types are used, an absent
 * value stays null. Callers must null-check before unboxing, for example before comparing price or
 * testing offline.
 */
package com.netease.edu.study.database.greendao;

/**
 * 课程数据表实体，字段按 GDCourseDtoDao 的列顺序排列
 */
@Deprecated
public class GDCourseDto {

    private Long id;
    private String name;
    private String imageUrl;
    private String shortDescription;
    private String fullDescription;
    /**
     * startTime and endTime are Long values while updateTime is a String; nothing here converts
     * between them, so comparing an update time with the start or end is left to the caller.
     */
    private Long startTime;
    private Long endTime;
    private String teacherName;
    private Integer memberCount;
    /**
     * score and rating are independent Float fields; this class neither bounds them nor keeps them
     * consistent.
     */
    private Float score;
    private String category;
    private Integer sortOrder;
    private Integer status;
    private String orgName;
    /**
     * price is a binary Float, so decimal amounts may not be exact; no currency or scale is
     * attached.
     */
    private Float price;
    private Integer learnerCount;
    private Integer lessonCount;
    private String termName;
    private Integer type;
    private String introduction;
    private String logo;
    private String banner;
    private Integer level;
    private String tag;
    private String updateTime;
    /**
     * offline and free have three states: true, false, and null when unset; unboxing a null one to
     * boolean throws NullPointerException.
     */
    private Boolean offline;
    private Boolean free;
    /**
     * progress is stored as given; no range such as 0 to 1 or 0 to 100 is enforced.
     */
    private Float progress;
    private Float rating;
    private String coverUrl;
    private String videoUrl;
    private String pdfUrl;
    private String extra;

    /**
     * Positional constructor with seventeen String, seven Integer, four Float, three Long and two
     * Boolean parameters. Passing two same-typed values in the wrong order compiles and silently
     * swaps them, so calls must follow the field order exactly.
     */
    public GDCourseDto(Long id, String name, String imageUrl, String shortDescription, String fullDescription, Long startTime, Long endTime, String teacherName, Integer memberCount, Float score, String category, Integer sortOrder, Integer status, String orgName, Float price, Integer learnerCount, Integer lessonCount, String termName, Integer type, String introduction, String logo, String banner, Integer level, String tag, String updateTime, Boolean offline, Boolean free, Float progress, Float rating, String coverUrl, String videoUrl, String pdfUrl, String extra) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.shortDescription = shortDescription;
        this.fullDescription = fullDescription;
        this.startTime = startTime;
        this.endTime = endTime;
        this.teacherName = teacherName;
        this.memberCount = memberCount;
        this.score = score;
        this.category = category;
        this.sortOrder = sortOrder;
        this.status = status;
        this.orgName = orgName;
        this.price = price;
        this.learnerCount = learnerCount;
        this.lessonCount = lessonCount;
        this.termName = termName;
        this.type = type;
        this.introduction = introduction;
        this.logo = logo;
        this.banner = banner;
        this.level = level;
        this.tag = tag;
        this.updateTime = updateTime;
        this.offline = offline;
        this.free = free;
        this.progress = progress;
        this.rating = rating;
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;
        this.pdfUrl = pdfUrl;
        this.extra = extra;
    }

    /**
     * Getters return the stored reference as is, and setters accept null for any field.
     */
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getLearnerCount() {
        return learnerCount;
    }

    public void setLearnerCount(Integer learnerCount) {
        this.learnerCount = learnerCount;
    }

    public Integer getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(Integer lessonCount) {
        this.lessonCount = lessonCount;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Boolean getOffline() {
        return offline;
    }

    /**
     * Passing null makes the flag unknown rather than false.
     */
    public void setOffline(Boolean offline) {
        this.offline = offline;
    }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public Float getProgress() {
        return progress;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * URL fields accept any string or null; nothing checks that they are well-formed.
     */
    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * extra is free text whose format this class does not fix.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}

/*
 * Holds one chapter row as nine boxed, nullable fields in the same order as the GDCHAPTER_MOB_VO
 * columns. GDChapterMobVoDao builds instances through the nine-argument constructor and refreshes
 * existing ones through the setters. Because every field is boxed, a NULL column arrives here as
 * null rather than zero or an empty string.
 */
package com.netease.edu.study.database.greendao;

/**
 * 章节信息数据表
 */
@Deprecated
public class GDChapterMobVo {

    private Long id;
    private Long termId;
    private String name;
    private String description;
    private Integer position;
    /**
     * releaseTime is a Long read from an INTEGER column; this class attaches no unit or time zone
     * to it.
     */
    private Long releaseTime;
    private Integer draftStatus;
    private String jsonForLessons;
    private String GDEXTRA;

    public GDChapterMobVo() {
    }

    /**
     * Arguments are positional and several share a type: swapping termId and releaseTime, or name
     * and description, compiles but puts values into the wrong fields and later the wrong columns.
     */
    public GDChapterMobVo(Long id, Long termId, String name, String description, Integer position, Long releaseTime, Integer draftStatus, String jsonForLessons, String GDEXTRA) {
        this.id = id;
        this.termId = termId;
        this.name = name;
        this.description = description;
        this.position = position;
        this.releaseTime = releaseTime;
        this.draftStatus = draftStatus;
        this.jsonForLessons = jsonForLessons;
        this.GDEXTRA = GDEXTRA;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTermId() {
        return termId;
    }

    public void setTermId(Long termId) {
        this.termId = termId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Integer getDraftStatus() {
        return draftStatus;
    }

    public void setDraftStatus(Integer draftStatus) {
        this.draftStatus = draftStatus;
    }

    public String getJsonForLessons() {
        return jsonForLessons;
    }

    public void setJsonForLessons(String jsonForLessons) {
        this.jsonForLessons = jsonForLessons;
    }

    public String getGDEXTRA() {
        return GDEXTRA;
    }

    public void setGDEXTRA(String GDEXTRA) {
        this.GDEXTRA = GDEXTRA;
    }
}

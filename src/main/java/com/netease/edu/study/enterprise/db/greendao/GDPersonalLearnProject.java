/*
 * Holds one stored GDPersonalLearnProject row as plain fields, which GDPersonalLearnProjectDao
 * reads and writes. Every field uses a boxed type so that a NULL column can be held as null.
 */
package com.netease.edu.study.enterprise.db.greendao;

public class GDPersonalLearnProject {

    /**
     * Row key mapped to the _id column; it is null before the first insert, and the DAO sets it to
     * the new rowid afterwards.
     */
    private Long id;
    private Long sessionId;
    private Long projectId;
    private Long startTime;
    private Long endTime;
    private Long enrollTime;
    /**
     * Integer fields are stored in INTEGER columns through bindLong and read back with getInt.
     */
    private Integer enrollType;
    private Integer graduationStatus;
    private Integer publishStatus;
    /**
     * Stored in a REAL column, written as a double and narrowed back to float on read.
     */
    private Float score;
    private String projectName;
    private String photo;
    /**
     * progress and scheduleTime are kept as text, and the DAO stores them unchanged in TEXT
     * columns.
     */
    private String progress;
    private String scheduleTime;
    private String gdextra;

    /**
     * Empty constructor for filling fields through setters; the DAO's in-place readEntity overload
     * writes every field of such an instance.
     */
    public GDPersonalLearnProject() {
    }

    /**
     * Parameter order matches column offsets 0 to 14, which readEntity relies on when it passes
     * cursor values positionally.
     */
    public GDPersonalLearnProject(Long id, Long sessionId, Long projectId, Long startTime, Long endTime, Long enrollTime, Integer enrollType, Integer graduationStatus, Integer publishStatus, Float score, String projectName, String photo, String progress, String scheduleTime, String gdextra) {
        this.id = id;
        this.sessionId = sessionId;
        this.projectId = projectId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enrollTime = enrollTime;
        this.enrollType = enrollType;
        this.graduationStatus = graduationStatus;
        this.publishStatus = publishStatus;
        this.score = score;
        this.projectName = projectName;
        this.photo = photo;
        this.progress = progress;
        this.scheduleTime = scheduleTime;
        this.gdextra = gdextra;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by the DAO after an insert, with the rowid SQLite assigned.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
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

    public Long getEnrollTime() {
        return enrollTime;
    }

    public void setEnrollTime(Long enrollTime) {
        this.enrollTime = enrollTime;
    }

    public Integer getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(Integer enrollType) {
        this.enrollType = enrollType;
    }

    public Integer getGraduationStatus() {
        return graduationStatus;
    }

    public void setGraduationStatus(Integer graduationStatus) {
        this.graduationStatus = graduationStatus;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getGdextra() {
        return gdextra;
    }

    /**
     * Maps to the GDEXTRA column, the last one, at offset 14.
     */
    public void setGdextra(String gdextra) {
        this.gdextra = gdextra;
    }


}

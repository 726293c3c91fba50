/*
 * Single unit inside a lesson: mostly plain accessors plus helpers derived from the int content
 * type. Each type check compares contentType with one private constant. isSupportLearn accepts the
 * whole range from 1 to 9. getScormUrl turns a relative target path into an absolute URL on a
 * given site domain.
 */
package com.netease.edu.model.course;

import com.netease.edu.model.constant.CourseConst;

/**
 * 课件
 */
public class LessonUnitMobVo {

    /**
     * 课件内容类型：1 视频，2 文档，3 图文，4 直播，5 直播回放，6 讨论，7 测验，8 SCORM，9 外部链接
     */
    private static final int TYPE_VIDEO = 1;
    /**
     * The codes run from 1 to 9 with no gaps; isSupportLearn relies on that, treating every code
     * between TYPE_VIDEO and TYPE_EXTERNAL as supported.
     */
    private static final int TYPE_PDF = 2;
    private static final int TYPE_TEXT = 3;
    private static final int TYPE_LIVE = 4;
    private static final int TYPE_RECORD = 5;
    private static final int TYPE_DISCUSS = 6;
    private static final int TYPE_PAPER = 7;
    private static final int TYPE_SCORM = 8;
    private static final int TYPE_EXTERNAL = 9;

    private long id;

    private long termId;

    private long chapterId;

    private long lessonId;

    private String name;

    private int position;

    /**
     * Write-only here: no getter reads draftStatus, and jsonContent is likewise only set.
     */
    private int draftStatus;

    private int contentType;

    private long contentId;

    /** 见 CourseConst.VIEW_STATUS_* */
    private int viewStatus;

    /** 直播开始、结束时间 */
    private long startTime;

    private long finishedTime;

    /** 直播状态 */
    private int contentStatus;

    /**
     * May be absolute or relative to the site; getScormUrl resolves it against a domain.
     */
    private String targetUrl;

    private String externalCourseURL;

    private String jsonContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDraftStatus(int draftStatus) {
        this.draftStatus = draftStatus;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public int getContentStatus() {
        return contentStatus;
    }

    public void setContentStatus(int contentStatus) {
        this.contentStatus = contentStatus;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * The getter name differs from the field and setter name, externalCourseURL, but all three
     * refer to the same value.
     */
    public String getExternalUrl() {
        return externalCourseURL;
    }

    public void setExternalCourseURL(String externalCourseURL) {
        this.externalCourseURL = externalCourseURL;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    /**
     * targetUrl 是站点内的相对路径时补上企业站点域名
     */
    public String getScormUrl(String siteDomain) {
        // Null and absolute http or https URLs come back unchanged; only relative paths are
        // rewritten.
        if (targetUrl == null || targetUrl.startsWith("http://") || targetUrl.startsWith("https://")) {
            return targetUrl;
        }
        return "http://" + siteDomain + (targetUrl.startsWith("/") ? "" : "/") + targetUrl;
    }

    /**
     * Each type check is an exact match on contentType, so at most one of them holds for a unit.
     */
    public boolean isVideo() {
        return contentType == TYPE_VIDEO;
    }

    public boolean isPdf() {
        return contentType == TYPE_PDF;
    }

    public boolean isText() {
        return contentType == TYPE_TEXT;
    }

    public boolean isLive() {
        return contentType == TYPE_LIVE;
    }

    public boolean isRecord() {
        return contentType == TYPE_RECORD;
    }

    public boolean isDiscuss() {
        return contentType == TYPE_DISCUSS;
    }

    public boolean isPaper() {
        return contentType == TYPE_PAPER;
    }

    public boolean isScorm() {
        return contentType == TYPE_SCORM;
    }

    public boolean isExternal() {
        return contentType == TYPE_EXTERNAL;
    }

    /**
     * 本客户端能打开的内容类型
     */
    public boolean isSupportLearn() {
        // A range check: any code from 1 to 9 is learnable, while 0, negatives and codes above 9
        // are not. A new code above 9 would fail here until the upper constant changes.
        return contentType >= TYPE_VIDEO && contentType <= TYPE_EXTERNAL;
    }

    /**
     * 视频和文档可下载
     */
    public boolean isSupportDownload() {
        // Live, recorded, text and the other learnable types are excluded from download.
        return isVideo() || isPdf();
    }

    public boolean isUnitLearned() {
        // Only the finished status 2 counts; the in-progress status 1 returns false.
        return viewStatus == CourseConst.VIEW_STATUS_LEARNED;
    }
}

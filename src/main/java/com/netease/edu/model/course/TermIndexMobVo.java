/*
 * Index view of a session used in lists, combining identity, type flags, course info, schedule
 * times, progress, score and deletion state. It extends TermOnDemandValidaty, whose members
 * implementers must also supply. Only the last learn time and the sequence are writable through
 * this interface.
 */
package com.netease.edu.model.course;

/**
 * 开课的索引信息（我的课程、课程下的全部开课）
 */
public interface TermIndexMobVo extends TermOnDemandValidaty {

    long getIdLong();

    String getName();

    boolean isEnrolled();

    int getPositionInt();

    /** 0 点播，3 定时开课 */
    int getTermTypeInt();

    boolean isTermOndemandType();

    boolean isTermScheduleOnlineType();

    boolean isTermScheduleOfflineType();

    /** 已下架 */
    boolean isPublishOffline();

    long getCourseIdLong();

    String getCourseName();

    int getObligatoryTypeInt();

    long getCompositeTermIdLong();

    int getCompositeTypeInt();

    String getCoursePhoto();

    String getCourseIntroduction();

    TermDetailDocMobVo getTermDetailDocMobVo();

    /** 企业指派的课程 */
    boolean isAssigned();

    boolean isTermFinish();

    int getCloseVisableStatus();

    /** 授权已过期 */
    boolean isAuthorizteValidedOutOfDate();

    long getStartTime();

    long getEndTime();

    int getCourseTimeStatus();

    int getGraduateStatus();

    int getLessonTotalCountInt();

    int getLearnedLessonCountInt();

    String getLearnScheduleDesc();

    double getTermScore();

    boolean isDelete();

    long getLastLearnTimestampLong();

    void setLastLearnTime(long lastLearnTime);

    int getSequence();

    void setSequence(int sequence);
}

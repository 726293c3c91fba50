/*
 * Holds a scheduled term's times: start and end, the enrollment window, recommended learning time,
 * post-close visibility and course time status. Every field except closeVisableStatus is read-only
 * here. That field has the one setter, so callers can change post-close visibility after loading.
 * check always returns true, so no combination of fields is rejected.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

/**
 * 定时开课的时间安排
 */
public class TermScheduleMobVo implements LegalModel {

    private long startTime;

    private long endTime;

    private long enrollStartTime;

    private long enrollEndTime;

    /** 0 不限制报名结束时间 */
    private int enrollEndTimeType;

    /** 推荐学习时长 */
    private long recommendLearningTime;

    /** 1 结课后仍可查看，2 结课后已不可查看 */
    private int closeVisableStatus;

    /** 结课后可查看的时长 */
    private long closeVisableTime;

    /**
     * A numeric status code returned as is; this class gives its values no meaning.
     */
    private int courseTimeStatus;

    private boolean termFinished;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getEnrollStartTime() {
        return enrollStartTime;
    }

    public long getEnrollEndTime() {
        return enrollEndTime;
    }

    public int getEnrollEndTimeType() {
        return enrollEndTimeType;
    }

    public long getRecommendLearningTime() {
        return recommendLearningTime;
    }

    public int getCloseVisableStatus() {
        return closeVisableStatus;
    }

    public void setCloseVisableStatus(int closeVisableStatus) {
        this.closeVisableStatus = closeVisableStatus;
    }

    public long getCloseVisableTime() {
        return closeVisableTime;
    }

    public int getCourseTimeStatus() {
        return courseTimeStatus;
    }

    public boolean isTermFinished() {
        return termFinished;
    }

    @Override
    public boolean check() {
        return true;
    }
}

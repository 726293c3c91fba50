/*
 * Read-only data about the course a live room belongs to: course, term, lesson and unit ids, plus
 * flags for purchase, enrollment and preview. Room holds one through getReferInfo.
 */
package com.netease.edu.study.live.model;

import java.io.Serializable;

/**
 * 直播所属课程的信息：课程、学期、课时、单元，是否需购买、是否已报名、未报名能否试看
 */
public class ReferInfo implements Serializable {

    private long courseId;
    private long termId;
    private long lessonId;
    private long unitId;
    private boolean needBuy;
    private boolean enrolled;
    private boolean previewable;

    public long getCourseId() {
        return courseId;
    }

    public long getTermId() {
        return termId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getUnitId() {
        return unitId;
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    /**
     * The only setter in the class, so the need-to-buy flag is the one field callers can change.
     */
    public void setNeedBuy(boolean needBuy) {
        this.needBuy = needBuy;
    }

    public boolean hasEnroll() {
        return enrolled;
    }

    /**
     * Says whether a user who is not enrolled may still preview the live.
     */
    public boolean canPreview() {
        return previewable;
    }
}

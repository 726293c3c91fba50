/*
 * Read-only record of a course authorization linking a source course and term to a partner's
 * course. It also holds a copy count, the start and end times of the validity window and three
 * status codes. Each getter returns its field unchanged, and no value is derived from another.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

public class CourseAuthorizationMobVo implements LegalModel
{

    /** 合作主键 */
    private long id;

    /** 合作方id */
    private long siteId;

    /** 被合作的课程id */
    private long fromCourseId;

    /** 被合作的开课id */
    private long fromTernId;

    /** 合作方课程id */
    private long toCourseId;

    /** 复制次数 */
    private int authorizationCount;

    /** 合作开始时间 */
    private long validStartTime;

    /** 合作截止时间 */
    private long validEndTime;

    /** 复制状态 */
    private int copyStatus;

    /** 回收状态 */
    private int deleteStatus;

    /** 合作关系状态 */
    private int validStatus;

    public long getId()
    {
        return id;
    }

    public long getSiteId()
    {
        return siteId;
    }

    public long getFromCourseId()
    {
        return fromCourseId;
    }

    public long getFromTernId()
    {
        return fromTernId;
    }

    public long getToCourseId()
    {
        return toCourseId;
    }

    public int getAuthorizationCount()
    {
        return authorizationCount;
    }

    public long getValidStartTime()
    {
        return validStartTime;
    }

    public long getValidEndTime()
    {
        return validEndTime;
    }

    public int getCopyStatus()
    {
        return copyStatus;
    }

    public int getDeleteStatus()
    {
        return deleteStatus;
    }

    public int getValidStatus()
    {
        return validStatus;
    }

    @Override
    public boolean check()
    {
        // Accepts every instance, so no field is validated: zero ids pass, and so does an end time
        // before the start time.
        return true;
    }
}

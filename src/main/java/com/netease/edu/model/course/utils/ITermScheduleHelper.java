/*
 * Contract for classifying a term into a ScheduleType, turning that into display text, and
 * deciding whether the term can be enrolled in, with overloads for both the index model and the
 * full term model.
 */
package com.netease.edu.model.course.utils;

import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermMobVo;

/**
 * 获取课程安排时间
 */
@Deprecated
public interface ITermScheduleHelper{
    TermScheduleUtil.ScheduleType getScheduleType(TermIndexMobVo vo);
    TermScheduleUtil.ScheduleType getScheduleType(TermMobVo vo);
    String getScheduleText(TermIndexMobVo vo);
    String getScheduleText(TermMobVo vo);

    boolean canEnroll(TermMobVo term);

    EnrollStatus getEnrollStatus(TermMobVo term);
}

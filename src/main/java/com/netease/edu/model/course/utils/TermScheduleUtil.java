/*
 * Sends a term's schedule questions to one shared ITermScheduleHelper kept in static state.
 * setSupportOfflineTerm records the flag and replaces the helper. When offline terms are
 * supported, it wraps a fresh TermScheduleHelperImpl in TermScheduleHelperWithOfflineImpl. Until
 * it is called, the flag is false and the plain helper is used. The singleton's instance methods
 * read the current static helper on every call, so a switch affects all later calls.
 */
package com.netease.edu.model.course.utils;

import com.netease.edu.model.R;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.framework.util.ResourcesUtils;

/**
 * 开课时间安排的入口：按是否支持线下开课选用 ITermScheduleHelper
 */
public class TermScheduleUtil {

    /**
     * S_ 为定时开课的状态，O_ 为点播课的收费有效期类型
     */
    public enum ScheduleType {
        UNKNOWN,
        S_UNDETERMINED, // 开课时间待定
        S_DETERMINED, // 未开课
        S_LEARNING, // 进行中
        S_FINISHED, // 已结课
        O_FOREVER, // 永久有效
        O_DEADLINE, // 截止日期前有效
        O_PERIOD, // 报名后一段时间内有效
        UNSHELVE, // 已下架
        EXPIRED, // 授权已过期
        DELETED // 已删除
    }

    private static final TermScheduleUtil INSTANCE = new TermScheduleUtil();

    private static boolean supportOfflineTerm;

    private static ITermScheduleHelper helper = new TermScheduleHelperImpl();

    public static TermScheduleUtil getInstance() {
        return INSTANCE;
    }

    public static ITermScheduleHelper getHelper() {
        return helper;
    }

    public static void setSupportOfflineTerm(boolean support) {
        supportOfflineTerm = support;
        helper = support ? new TermScheduleHelperWithOfflineImpl(new TermScheduleHelperImpl())
                : new TermScheduleHelperImpl();
    }

    public static boolean isOfflineScheduleSupported() {
        return supportOfflineTerm;
    }

    public ScheduleType getScheduleType(TermIndexMobVo term) {
        return helper.getScheduleType(term);
    }

    public String getScheduleText(TermIndexMobVo term) {
        return helper.getScheduleText(term);
    }

    /**
     * 定时开课的总周数，如“共12周”；时间待定或无效时为空
     */
    public String getScheduleSpanText(TermMobVo term) {
        long span = term.getEndTime() - term.getStartTime();
        if (span <= 0 || term.getStartTime() >= 32503651201000L) {
            return "";
        }
        // 6.048E08 is the number of milliseconds in one week, and the ceiling counts a partial
        // week as a whole one. For example, a span of 71 days gives 71 × 86,400,000 / 604,800,000
        // ≈ 10.14, which is shown as 11 weeks.
        return ResourcesUtils.getFormattedString(R.string.model_course_span_weeks, (int) Math.ceil(span / 6.048E08));
    }
}

package com.netease.edu.model.course;

/**
 * 点播课的有效期
 */
public interface TermOnDemandValidaty {

    /** 永久有效 */
    boolean isFeeValidForever();

    /** 截止日期前有效 */
    boolean isFeeValidByDeadline();

    /** 报名后一段时间内有效 */
    boolean isFeeValidByPeriod();

    /** 有效时长，毫秒 */
    long getPeriodTimeOfFee();

    /** 有效截止时间 */
    long getDeadlineTimeOfFee();

    /** 剩余有效天数 */
    int getRemainedDaysOfFee();
}

/*
 * Answers the on-demand fee validity queries from one feeValidType code plus stored period,
 * deadline and remaining-day values. Each isFeeValid method tests a single code, so a value
 * outside 0 to 2 makes all three return false. check always passes.
 */
package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

/**
 * 点播课的收费有效期信息
 */
public class TermOnDemandMobVo implements TermOnDemandValidaty, LegalModel {

    /** 0 永久有效，1 截止日期前有效，2 报名后一段时间内有效 */
    private int feeValidType;

    private long periodTimeOfFee;

    private long deadlineTimeOfFee;

    private int remainedDaysOfFee;

    @Override
    public boolean isFeeValidForever() {
        return feeValidType == 0;
    }

    @Override
    public boolean isFeeValidByDeadline() {
        return feeValidType == 1;
    }

    @Override
    public boolean isFeeValidByPeriod() {
        return feeValidType == 2;
    }

    @Override
    public long getPeriodTimeOfFee() {
        return periodTimeOfFee;
    }

    @Override
    public long getDeadlineTimeOfFee() {
        return deadlineTimeOfFee;
    }

    @Override
    public int getRemainedDaysOfFee() {
        return remainedDaysOfFee;
    }

    @Override
    public boolean check() {
        return true;
    }
}

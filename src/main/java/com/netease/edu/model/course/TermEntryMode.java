/*
 * Read-only entry rules for a session, stored as raw ints plus an estimated average fee; nothing
 * here maps them to enums.
 */
package com.netease.edu.model.course;

/**
 * 开课的加入方式：报名类型、范围、审核和收费
 */
public class TermEntryMode {

    /** 1 指定学员 */
    private int enrollType;

    /** 1 全部指定，2 部分指定 */
    private int enrollRange;

    /** 2 报名需审核 */
    private int enrollAuditType;

    /** 见 ChargeType */
    private int chargeType;

    private double estimateAvgCharge;

    public int getEnrollType() {
        return enrollType;
    }

    public int getEnrollRange() {
        return enrollRange;
    }

    public int getEnrollAuditType() {
        return enrollAuditType;
    }

    /**
     * Convert with ChargeType.fromInt, which yields UNKNOWN for codes it does not map.
     */
    public int getChargeType() {
        return chargeType;
    }

    public double getEstimateAvgCharge() {
        return estimateAvgCharge;
    }
}

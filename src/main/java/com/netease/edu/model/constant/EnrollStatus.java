package com.netease.edu.model.constant;

/**
 * 用户在某个开课上的报名状态，int 值即服务器返回的 userEnrollStatus
 */
public enum EnrollStatus {
    UNKNOWN(-1),
    BEFORE_SIGNUP_DATE(0), // 报名未开始
    CAN_SIGNUP(1), // 可报名
    SIGNUP_FULL(2), // 报名已满
    SIGNUP_OUT_OF_DATE(3), // 报名已截止
    WAITING_VERIFY(4), // 待审核
    VERIFY_FAILED(5), // 审核未通过
    WAITING_LEARN(6), // 待开课
    LEARNING(7), // 学习中
    CLOSED(8), // 已结课
    PERMISSION_OUT_OF_DATE(9); // 授权已过期

    private final int value;

    EnrollStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 未知的值返回 UNKNOWN，不返回 null
     */
    public static EnrollStatus fromInt(int value) {
        for (EnrollStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}

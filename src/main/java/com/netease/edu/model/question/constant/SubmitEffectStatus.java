/*
 * Turns the server's effect status integer into a constant; value has no getter, so the mapping
 * only runs from int to enum.
 */
package com.netease.edu.model.question.constant;

/**
 * 本次提交是否计入成绩，int 值即服务器返回的 effectStatus
 */
public enum SubmitEffectStatus {
    UNKNOWN(0),
    VALID(1), // 有效
    INVALID(2); // 超时或超次，不计成绩

    private final int value;

    SubmitEffectStatus(int value) {
        this.value = value;
    }

    /**
     * 未知的值返回 UNKNOWN
     */
    public static SubmitEffectStatus fromInt(int value) {
        for (SubmitEffectStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // An explicit 0 and any unlisted value, such as 5, both end as UNKNOWN.
        return UNKNOWN;
    }
}

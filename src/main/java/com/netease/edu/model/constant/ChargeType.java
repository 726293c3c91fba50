/*
 * Maps the integer charge type from enrollment data to an enum, falling back to UNKNOWN for any
 * code it does not know.
 */
package com.netease.edu.model.constant;

/**
 * 报名收费方式
 */
public enum ChargeType {
    UNKNOWN(-1),
    DEPARTMENT(1), // 部门付费
    PERSONAL(2); // 个人付费

    private final int value;

    ChargeType(int value) {
        this.value = value;
    }

    /**
     * 未知的值返回 UNKNOWN
     */
    public static ChargeType fromInt(int value) {
        // Linear scan over the three constants: fromInt(2) returns PERSONAL, while fromInt(0)
        // matches nothing and ends at UNKNOWN.
        for (ChargeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

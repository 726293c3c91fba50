/*
 * Maps the integer flag of an answer result to an enum constant through fromInt.
 */
package com.netease.edu.model.question.constant;

/**
 * 作答结果，int 值即服务器返回的 flag
 */
public enum AnswerStatusType {
    DEFAULT(0), // 未判
    RIGHT(1), // 正确
    WRONG(2), // 错误
    OMIT_SELECT(3), // 漏选
    UNSELECTED(4); // 未选

    private final int value;

    AnswerStatusType(int value) {
        this.value = value;
    }

    /**
     * 未知的值返回 DEFAULT
     */
    public static AnswerStatusType fromInt(int value) {
        // A linear scan over values(): fromInt(3) returns OMIT_SELECT, while an unmatched value
        // such as 7 falls through to DEFAULT.
        for (AnswerStatusType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return DEFAULT;
    }
}

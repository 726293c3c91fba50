/*
 * Each question type carries its server integer, and fromInt scans values() in declaration order
 * to turn an incoming type back into a constant.
 */
package com.netease.edu.model.question.constant;

/**
 * 题型，int 值即服务器返回的 type
 */
public enum QuestionType {
    UNKNOWN(-1),
    SINGLE_CHOICE(1), // 单选题
    MULTI_CHOICE(2), // 多选题
    BLANK(3), // 填空题
    JUDGEMENT(4), // 判断题
    SUBJECT(5), // 主观题
    COMPONENT(6); // 组合题

    private final int value;

    QuestionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 未知的值返回 UNKNOWN
     */
    public static QuestionType fromInt(int value) {
        for (QuestionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // fromInt(7) ends here; fromInt(-1) also gives UNKNOWN, but it returns earlier from inside
        // the loop.
        return UNKNOWN;
    }
}

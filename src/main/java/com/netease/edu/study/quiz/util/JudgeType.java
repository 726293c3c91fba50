package com.netease.edu.study.quiz.util;

/**
 * Codes start at 1. fromInt returns null for 0 or any other unknown code.
 */
public enum JudgeType {
    LAST(1),
    HIGHEST(2),
    AVG(3);

    JudgeType(int value) {
        this.value = value;
    }

    private int value;

    public static JudgeType fromInt(int i) {
        for (JudgeType judgeType : values()) {
            if (judgeType.value == i) {
                return judgeType;
            }
        }
        return null;
    }
}

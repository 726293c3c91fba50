/*
 * Maps codes 0, 1 and 2 to SYSTEM, TEACHER and STUDENT; fromInt returns null for any other code.
 */
package com.netease.edu.study.quiz.util;

public enum EvaluateType {
    SYSTEM(0),
    TEACHER(1),
    STUDENT(2);

    private final int value;

    EvaluateType(int value) {
        this.value = value;
    }

    public static EvaluateType fromInt(int value) {
        for (EvaluateType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}

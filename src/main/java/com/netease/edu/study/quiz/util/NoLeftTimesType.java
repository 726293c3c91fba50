/*
 * Maps codes 0, 1 and 2 to NORMAL, EXCEED_TIME and VIEW_ANSWER by a linear scan; fromInt returns
 * null for any other code.
 */
package com.netease.edu.study.quiz.util;

public enum NoLeftTimesType {
    NORMAL(0),
    EXCEED_TIME(1),
    VIEW_ANSWER(2);

    private final int value;

    NoLeftTimesType(int value) {
        this.value = value;
    }

    public static NoLeftTimesType fromInt(int value) {
        for (NoLeftTimesType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}

/*
 * Maps integer quiz codes to constants. Unlike the other enums here, fromInt returns null for an
 * unknown code, so callers must check its result.
 */
package com.netease.edu.study.quiz.util;

public enum QuizType {
    EXAM(4), EXERCISE(2), UNIT(6),ARCHOR(7);
    private int value;

    QuizType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static QuizType fromInt(int value) {
        for (QuizType s : QuizType.values()) {
            if (s.value == value) {
                return s;
            }
        }
        return null;
    }
}

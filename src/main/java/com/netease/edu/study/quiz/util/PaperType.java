/*
 * Maps the integer paper codes 1, 2 and 0 to constants. fromInt falls back to EDUOS for any
 * unknown code, so it never returns null.
 */
package com.netease.edu.study.quiz.util;

public enum PaperType {
    OBJECTIVE(1), SUBJECTIVE(2), EDUOS(0);

    private final int value;

    private PaperType(final int value) {
        this.value = value;
    }

    public static PaperType fromInt(int value) {

        for (PaperType sourceType : PaperType.values()) {
            if (sourceType.value == value) {
                return sourceType;
            }
        }
        return EDUOS;
    }

    public int getValue() {
        return value;
    }

    public boolean isSubjectType() {
        return this.SUBJECTIVE.value == this.value;
    }
}

/*
 * Maps the integer platform codes 0 to 3 to constants, and fromInt returns NULL for an unknown
 * code. isSupportPlatForm returns true for every constant, NULL included.
 */
package com.netease.edu.study.quiz.util;

public enum PlatFormType {
    NULL(0), IOS(1), ANDROID(2), WEB(3);
    int type;

    private PlatFormType(int type) {
        this.type = type;
    }

    public static PlatFormType fromInt(int value) {

        for (PlatFormType sourceType : PlatFormType.values()) {
            if (sourceType.type == value) {
                return sourceType;
            }
        }
        return NULL;
    }


    public int getType() {
        return type;
    }

    public boolean isSupportPlatForm() {
        return true;
    }
}

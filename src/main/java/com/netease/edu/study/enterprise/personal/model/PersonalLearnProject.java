/*
 * Domain view of one learn project, read by the list logic and stored through ISavable.save after
 * each successful load. The two enums carry the integer codes that the DTO maps from server
 * fields; DTO values it does not recognise become UNKNOWN or NONE.
 */
package com.netease.edu.study.enterprise.personal.model;

import com.netease.framework.model.ISavable;

public interface PersonalLearnProject extends ISavable {

    enum EnrollType {
        UNKNOWN(0),
        ASSIGNED(1),
        SIGNUP(2);

        /**
         * The default 0 is always overwritten by the constructor with the constant's own code.
         */
        int value = 0;

        EnrollType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum GraduationStatus {
        NONE(0), UNGRADUATED(1), GRADUATED(2);

        int value = 0;

        GraduationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    long getProjectId();

    /**
     * Filled from the DTO's currentTermId.
     */
    long getSessionId();

    String getProjectName();

    String getPhoto();

    long getEndTime();

    EnrollType getEnroll();

    GraduationStatus getGraduationStatus();

    String getScheduleTime();

    public float getUserLearnProgress();

    boolean isPublishOffline();

    String getProgressString();
}

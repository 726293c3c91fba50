/*
 * Read-only holder for graduation rule values. Only the required study length is boxed, so its
 * absence can be told apart inside the object.
 */
package com.netease.edu.study.coursedetail.model.dto;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

public class GraduationRulesDto implements LegalModel, NoProguard {

    private int ruleStructure;
    private double minScore;
    private int requiredNum;
    private int electiveNum;
    private int courseSchedule;
    private int signInNum;
    private Long requiredStudyLength;

    public int getRuleStructure() {
        return ruleStructure;
    }


    public double getMinScore() {
        return minScore;
    }


    public int getRequiredNum() {
        return requiredNum;
    }


    public int getElectiveNum() {
        return electiveNum;
    }


    public int getCourseSchedule() {
        return courseSchedule;
    }


    public int getSignInNum() {
        return signInNum;
    }


    /**
     * Maps a missing value to 0, so callers never receive null.
     */
    public Long getRequiredStudyLength() {
        return requiredStudyLength == null ? 0L : requiredStudyLength;
    }

    /**
     * Always reports the model as valid; no rule value is checked.
     */
    @Override
    public boolean check() {
        return true;
    }
}

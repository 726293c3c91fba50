/*
 * Holds a term's score weights for exercises, exams, discussion and extra credit, each as a float.
 */
package com.netease.edu.study.coursedetail.model.dto;

import com.netease.framework.model.LegalModel;

public class SimpleTermScoreSetting implements LegalModel {

    private float testPercent;

    private float examPercent;

    private float discussPercent;

    private float extraPercent;

    /**
     * Reads testPercent: the exercise share is stored under the field name test.
     */
    public float getExercisePercent() {
        return testPercent;
    }

    public float getExamPercent() {
        return examPercent;
    }

    public float getDiscussPercent() {
        return discussPercent;
    }

    public float getExtraPercent() {
        return extraPercent;
    }

    @Override
    public boolean check() {
        return true;
    }
}

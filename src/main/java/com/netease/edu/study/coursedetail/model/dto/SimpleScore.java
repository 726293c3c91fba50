/*
 * Holds one scored item: id, name, effective and extra scores, the combined value, question type,
 * test id, a late-submission flag and the test's total score.
 */
package com.netease.edu.study.coursedetail.model.dto;

import com.netease.framework.model.LegalModel;

public class SimpleScore implements LegalModel {

    private long id;

    private String name;

    private float effectiveScore;

    private float extraScore;

    /**
     * Stored as received rather than computed, so it need not equal effectiveScore plus
     * extraScore.
     */
    private float effectiveScorePlusExtra;

    private int questionType;

    private long testId;

    /**
     * Kept as an int rather than a boolean, returned exactly as stored.
     */
    private int submitAfterDeadline;

    private float testTotalScore;

    public long getId() {
        return id;
    }

    /**
     * May return null, since it does not substitute an empty string.
     */
    public String getName() {
        return name;
    }

    public float getEffectiveScore() {
        return effectiveScore;
    }

    public float getExtraScore() {
        return extraScore;
    }

    public float getEffectiveScorePlusExtra() {
        return effectiveScorePlusExtra;
    }

    public int getQuestionType() {
        return questionType;
    }

    public long getTestId() {
        return testId;
    }

    public int getSubmitAfterDeadline() {
        return submitAfterDeadline;
    }

    public float getTestTotalScore()
    {
        return testTotalScore;
    }

    @Override
    public boolean check() {
        return true;
    }
}

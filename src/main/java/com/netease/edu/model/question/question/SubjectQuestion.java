package com.netease.edu.model.question.question;

/**
 * 主观题
 */
public interface SubjectQuestion extends Question {

    /** 需人工批改 */
    boolean isManualReview();
}

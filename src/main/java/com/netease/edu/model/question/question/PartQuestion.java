/*
 * Question that wraps one question of a section and also exposes the section's totals.
 */
package com.netease.edu.model.question.question;

/**
 * 大题中的一道题：标题、说明、总分和题数取自大题，题目本身在 getQuestion
 */
public interface PartQuestion extends Question {

    Question getQuestion();

    /** 大题总分 */
    double getTotalScore();

    /** 大题包含的题数 */
    int getQuestionCount();
}

/*
 * Question that wraps one sub-question of a composite question.
 */
package com.netease.edu.model.question.question;

/**
 * 组合题中的一道小题：题干、分值等取自组合题，作答在 getSubQuestion
 */
public interface ComponentQuestion extends Question {

    Question getSubQuestion();
}

package com.netease.edu.study.quiz.model.question;

/**
 * 客观题, 选择题
 */
public interface ChoiceQuestion extends ObjectQuestion {
}

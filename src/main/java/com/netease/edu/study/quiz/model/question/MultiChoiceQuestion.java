package com.netease.edu.study.quiz.model.question;

/**
 * 客观题,选择题,多选题
 */
public interface MultiChoiceQuestion extends ChoiceQuestion {
}

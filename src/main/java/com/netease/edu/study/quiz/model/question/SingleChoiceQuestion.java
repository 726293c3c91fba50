package com.netease.edu.study.quiz.model.question;

/**
 * 客观题,选择题,单选题
 */
public interface SingleChoiceQuestion extends ChoiceQuestion {

}

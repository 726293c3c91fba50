package com.netease.edu.model.question.question;

/**
 * 单选题
 */
public interface SingleChoiceQuestion extends Question {
}

package com.netease.edu.model.question.question;

/**
 * 多选题
 */
public interface MultiChoiceQuestion extends Question {
}

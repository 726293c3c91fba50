package com.netease.edu.model.question.question;

/**
 * 填空题
 */
public interface BlankQuestion extends Question {
}

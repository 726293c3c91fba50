package com.netease.edu.model.question.question;

/**
 * 判断题
 */
public interface JudgementQuestion extends Question {
}

package com.netease.edu.study.quiz.model.question;

/**
 * 问题答案
 */
public interface Answer {
}

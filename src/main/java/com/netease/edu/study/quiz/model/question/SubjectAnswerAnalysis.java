package com.netease.edu.study.quiz.model.question;

/**
 * 主观题答案解析接口
 */
public interface SubjectAnswerAnalysis {

}

package com.netease.edu.study.quiz.model.question;

/**
 * 答案解析
 */
public interface AnswerAnalysis {

    /**
     * 获取答案解析文字内容
     */

    String getAnalysisText();

}

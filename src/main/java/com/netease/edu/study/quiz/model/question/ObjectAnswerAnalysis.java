package com.netease.edu.study.quiz.model.question;

/**
 *  客观题答案解析接口
 */
public interface ObjectAnswerAnalysis extends AnswerAnalysis {


    /**
     * 设置标准答案
     */

    void setAnswer(ObjectAnswer answer);


    /**
     * 获取标准答案
     */

    ObjectAnswer getAnswer();

}

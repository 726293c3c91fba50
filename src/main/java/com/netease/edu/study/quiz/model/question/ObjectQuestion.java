package com.netease.edu.study.quiz.model.question;

import java.util.List;

/**
 * 客观题
 */
public interface ObjectQuestion extends Question {

    /**
     * 设置用户答案
     */
    void setUserAnswer(ObjectAnswer userAnswer);

    /**
     * 获取用户答案
     */
    ObjectAnswer getUserAnswer();


    /**
     * 获取题目的选项列表
     */
    List<Option> getOptions();


}

package com.netease.edu.study.quiz.model.question;

/**
 * 客观题选项
 */
public interface Option {

    /**
     * @return 返回选项内容
     */
    String getContent();


    /**
     * @return 返回选项索引
     */
    int getIndex();


    /**
     * @return 判断该选项是否为正确答案
     */
    boolean isCorrect();

    /**
     * @return 返回选项解析，主要是用于多选和单选题
     */
    String getAnalysis();
}

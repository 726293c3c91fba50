/*
 * One option of a question, or one blank of a fill-in question, with its shown content, standard
 * answer and id.
 */
package com.netease.edu.study.live.tools.answer.model;

/**
 * 题目的一个选项（填空题为一个空）
 */
public interface IOption {

    String getContent();

    void setContent(String content);

    String getStandardAnswer();

    void setStandardAnswer(String standardAnswer);

    long getOptionId();

    void setOptionId(long optionId);
}

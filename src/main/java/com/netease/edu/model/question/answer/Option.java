/*
 * A read-only choice option: id, content, whether it is correct, and its analysis.
 */
package com.netease.edu.model.question.answer;

/**
 * 选择题的选项
 */
public interface Option {

    long getId();

    String getContent();

    boolean isCorrect();

    /** 选项解析 */
    String getAnalyse();
}

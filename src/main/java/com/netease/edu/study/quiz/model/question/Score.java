/*
 * A single float, used for both full marks and earned score.
 */
package com.netease.edu.study.quiz.model.question;

public interface Score {

    /**
     * 获取分数值
     */
    float getValue();

}

/*
 * Common contract for every question model: id, title, type code, visibility, scores, analysis,
 * flag and edit platform. The objective implementations read these from a wrapped DTO and fall
 * back to defaults such as 0, an empty title or -1 when it is absent.
 */
package com.netease.edu.study.quiz.model.question;

import com.netease.edu.study.quiz.util.PlatFormType;

public interface Question {

    void setPlatForm(PlatFormType platForm);

    /**
     * 设置是否可见
     */

    void setVisible(boolean visible);

    /**
     * 获取问题ID
     *
     */

    long getId();

    /**
     * 获取问题标题
     *
     */

    String getTitle();

    /**
     * 获取问题类型
     */

    int getType();


    /**
     * 判断问题是否有作答
     */

    boolean hasUserAnswer();


    /**
     * 问题是否可见
     */

    boolean isVisible();


    /**
     * 获取问题分数
     */

    Score getScore();


    /**
     * 获取问题用户回答后得分
     */

    Score getReplyScore();


    /**
     * 获取答案解析
     */
    AnswerAnalysis getAnalysis();


    /**
     * 获取问题标记
     */
    int getFlag();


    /**
     * 获取修改平台
     */
    PlatFormType getPlatForm();

    /**
     * 是否可编辑
     */
    boolean isEditable();

}

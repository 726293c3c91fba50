package com.netease.edu.study.quiz.model.question;

import java.util.List;

/**
 * 主观题接口
 */
public interface SubjectQuestion extends Question {


    /**
     * 获取用户回答
     */

    SubjectAnswer getAnswer();


    /**
     * 是否是必答题
     */

    boolean isRequired();

    /**
     * 问题的图片附件列表
     */
    List<Attachment> getAttachments();


}

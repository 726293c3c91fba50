package com.netease.edu.study.quiz.model.question;

import java.util.List;

/**
 * 主观题，问题答案
 */
public interface SubjectAnswer {

    /**
     * 获取答案内容
     */
    String getContent();

    /**
     * 设置答案内容
     */
    void setContent(String content);


    /**
     * 图片列表
     */
    List<Attachment> getAttachments();
}

package com.netease.edu.model.question.answer;

/**
 * 题干或答案中的附件
 */
public interface Attachment {

    long getId();

    String getName();

    int getType();

    long getSize();

    /** 附件在 NOS 上的 key 和 bucket */
    String getNosKey();

    String getNosBucket();

    String getUrl();
}

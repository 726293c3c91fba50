package com.netease.edu.study.message.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * 后台返回的一条消息
 */
public class MessageDto implements LegalModel {

    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public boolean check() {
        return true;
    }
}

/*
 * Holds one message as parsed from the server: its text, an optional link and a creation time in
 * milliseconds.
 */
package com.netease.edu.study.message.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * 后台返回的一条消息
 */
public class MessageDto implements LegalModel {

    private String content;
    private String linkUrl;
    private long gmtCreate;

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    @Override
    public boolean check() {
        // Always true, so no loaded message is rejected as invalid.
        return true;
    }
}

/*
 * Describes a message as read-only fields: id, text, link, type, group, read flag and creation
 * time.
 */
package com.netease.edu.study.message.model;

import com.netease.edu.study.message.constant.MessageTypeGroup;

/**
 * 消息
 */
public interface Message {

    long getId();

    String getTitle();

    String getContent();

    String getLinkUrl();

    int getType();

    MessageTypeGroup getMsgGroup();

    boolean isRead();

    String getCreateTime();
}

/*
 * Public-field message naming one chat message to remove by its sender account and time tag.
 */
package com.netease.edu.study.live.model.dto;

/**
 * 删除一条聊天消息：发送者帐号与消息时间
 */
public class LiveDeleteUserMessageMsgDto {

    public String fromAccId;
    public long msgTimetag;
}

package com.netease.edu.study.live.model.dto;

/**
 * 连麦的系统通知：eventType 20 同意请麦，21 拒绝，22 超时，23 下麦；msgBody 为涉及的连麦成员
 */
public class SystemMessageInfoDto {

    public long liveId;
    public int eventType;
    public ConnectedMember msgBody;
}

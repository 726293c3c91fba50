package com.netease.edu.study.live.logic.event;

/**
 * 离开直播间（经 EventBus 发出）
 */
public class LeaveLiveRoomEvent {
}

/*
 * Immutable watch-time report built from a Room and the counts the caller measured.
 */
package com.netease.edu.study.live.model.dto;

import com.netease.edu.study.live.model.Room;

/**
 * 观看时长上报：进入直播间时 type 为 0、时长为 0；离开时 type 为 1，时长为停留的整秒数。
 * 同时带上停留期间聊天室的最高在线人数
 */
public class WatchTimeStatisticDto {

    private final long liveId;
    private final int maxOnlineCount;
    private final int watchTime;
    private final int type;

    /**
     * Only the live id is read from the room, and it is read right away, so a null room throws
     * NullPointerException here.
     */
    public WatchTimeStatisticDto(Room room, int maxOnlineCount, int watchTime, int type) {
        this.liveId = room.getLiveRoomId();
        this.maxOnlineCount = maxOnlineCount;
        this.watchTime = watchTime;
        this.type = type;
    }

    public long getLiveId() {
        return liveId;
    }

    public int getMaxOnlineCount() {
        return maxOnlineCount;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public int getType() {
        return type;
    }

    /**
     * Example: live 42, type 1, 95 seconds and a peak of 300 print liveId=42, type=1,
     * watchTime=95, maxOnlineCount=300.
     */
    @Override
    public String toString() {
        return "liveId=" + liveId + ", type=" + type + ", watchTime=" + watchTime
                + ", maxOnlineCount=" + maxOnlineCount;
    }
}

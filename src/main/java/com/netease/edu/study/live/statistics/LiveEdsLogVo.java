/*
 * Immutable record of one room log event with online count and duration, stamped with the clock
 * time when it is built.
 */
package com.netease.edu.study.live.statistics;

import com.netease.edu.study.live.model.Room;

/**
 * 直播间的一条 EDS 日志：进入、轮询、离开事件，带当时的在线人数和时长（毫秒）
 */
public class LiveEdsLogVo {

    private final String event;
    private final long liveId;
    private final int onlineCount;
    private final long duration;
    private final long time;

    public LiveEdsLogVo(Room room, int onlineCount, String event, long duration) {
        this.event = event;
        // Only the room's id is kept, not the room itself.
        this.liveId = room.getLiveRoomId();
        this.onlineCount = onlineCount;
        this.duration = duration;
        // time is when the record is built, not when it is sent.
        this.time = System.currentTimeMillis();
    }

    public String getEvent() {
        return event;
    }

    public long getLiveId() {
        return liveId;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public long getDuration() {
        return duration;
    }

    public long getTime() {
        return time;
    }
}

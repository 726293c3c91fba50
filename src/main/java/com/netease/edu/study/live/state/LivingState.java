/*
 * Base for live states that hold the room's deadline and end time, copied when the state is built,
 * with 0 meaning unknown.
 */
package com.netease.edu.study.live.state;

import com.netease.edu.study.live.model.Room;

/**
 * 直播进行中的状态，带直播的结束时间与截止时间（0 为未知）
 */
public abstract class LivingState extends AbstractState {

    private final long timeout;
    private final long playingTimeout;

    protected LivingState(Room room) {
        // A deadline is kept only when an end time is set; otherwise timeout stays 0.
        this.timeout = room.getGmtEndTime() > 0 ? room.getLiveDeadlineTime() : 0;
        this.playingTimeout = room.getGmtEndTime();
    }

    /**
     * 截止时间：之后转为待回放
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * 结束时间：之后转为超时播放
     */
    public long getPlayingTimeout() {
        return playingTimeout;
    }
}

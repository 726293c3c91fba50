/*
 * Paused live state that adds why the video is not playing. The reason is part of the sameness
 * check and of the text form, so a changed reason counts as a new state.
 */
package com.netease.edu.study.live.state;

import com.netease.edu.study.live.model.Room;

/**
 * 直播中视频未在播放，及其原因
 */
public class PausedState extends LivingState {

    public enum PausedReason {
        /** 用户点击暂停 */
        USER_CLICK,
        /** 正在重新加载直播间 */
        LOAD_ROOM,
        /** 直播流中断 */
        STREAM_BROKEN,
        /** 正在连接视频流 */
        CONNECT_VIDEO
    }

    private PausedReason reason;

    public PausedState(Room room, PausedReason reason) {
        super(room);
        this.reason = reason;
    }

    public PausedReason getReason() {
        return reason;
    }

    public void setReason(PausedReason reason) {
        this.reason = reason;
    }

    @Override
    public boolean isSameAs(AbstractState other) {
        // Equal only when the base check passes and both reasons match, e.g. USER_CLICK and
        // STREAM_BROKEN differ.
        return super.isSameAs(other) && ((PausedState) other).reason == reason;
    }

    @Override
    public String toString() {
        return super.toString() + "(" + reason + ")";
    }
}

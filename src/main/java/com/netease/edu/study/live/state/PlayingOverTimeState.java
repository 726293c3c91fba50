/*
 * Live state for video still playing after the room's scheduled end.
 */
package com.netease.edu.study.live.state;

import com.netease.edu.study.live.model.Room;

/**
 * 过了预定结束时间仍在播放
 */
public class PlayingOverTimeState extends LivingState {

    public PlayingOverTimeState(Room room) {
        super(room);
    }
}

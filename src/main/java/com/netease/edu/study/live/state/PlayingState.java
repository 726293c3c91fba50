/*
 * Live state for video playing before the room's scheduled end.
 */
package com.netease.edu.study.live.state;

import com.netease.edu.study.live.model.Room;

/**
 * 正在播放直播
 */
public class PlayingState extends LivingState {

    public PlayingState(Room room) {
        super(room);
    }
}

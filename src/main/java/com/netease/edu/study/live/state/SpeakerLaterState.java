/*
 * Live state after the start time while the speaker has not yet begun; carries the room's times.
 */
package com.netease.edu.study.live.state;

import com.netease.edu.study.live.model.Room;

/**
 * 已到开始时间，主讲人还未开始直播
 */
public class SpeakerLaterState extends LivingState {

    public SpeakerLaterState(Room room) {
        super(room);
    }
}

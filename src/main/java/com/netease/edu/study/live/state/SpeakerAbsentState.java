/*
 * Live state for a speaker who is briefly away; carries the room's times.
 */
package com.netease.edu.study.live.state;

import com.netease.edu.study.live.model.Room;

/**
 * 直播中主讲人暂时离开
 */
public class SpeakerAbsentState extends LivingState {

    public SpeakerAbsentState(Room room) {
        super(room);
    }
}

/*
 * Mutable holder for what the player screen shows: playback state, buffer percent, speed, volume,
 * brightness and the loaded resource. Each setter is a plain field write with no checks and no
 * notification. Whoever drives playback must call the setters as events arrive, and readers see
 * only the last value written.
 */
package com.netease.edu.study.player.mediaplayer.model.impl;

import com.netease.edu.study.player.mediaplayer.model.IMediaPlayerControllerData;
import com.netease.edu.study.player.mediaplayer.model.IMediaResourceContainer;

public class MediaPlayerControllerData implements IMediaPlayerControllerData {

    private int state = 0;
    private int bufferPercent = 0;
    /**
     * Speed starts at the normal rate of 1.0 and state and buffer percent start at 0. Volume and
     * brightness stay 0 until they are first set.
     */
    private float speed = 1.0f;
    private int volume;
    private int brightness;
    private IMediaResourceContainer resourceContainer;

    @Override
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * 清晰度跟随当前资源
     */
    @Override
    public int getMediaResourceRate() {
        // Returns 0 (unknown) while no resource is set, and otherwise reads the container each
        // time, so a successful switchRate on the container shows up here without any extra write.
        return resourceContainer != null ? resourceContainer.getRate() : 0;
    }

    @Override
    public IMediaResourceContainer getResourceContainer() {
        return resourceContainer;
    }

    public void setResourceContainer(IMediaResourceContainer resourceContainer) {
        this.resourceContainer = resourceContainer;
    }
}

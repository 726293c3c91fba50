package com.netease.edu.study.player.mediaplayer.model;

/**
 * 播放器的控制状态，换播放器后保留（速度、音量、亮度）
 */
public interface IMediaPlayerControllerData {

    /**
     * -1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成
     */
    int getState();

    int getBufferPercent();

    float getSpeed();

    int getVolume();

    int getBrightness();

    int getMediaResourceRate();

    IMediaResourceContainer getResourceContainer();
}

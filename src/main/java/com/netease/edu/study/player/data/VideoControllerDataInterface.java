/*
 * Contract for data groups that can supply video controller data.
 */
package com.netease.edu.study.player.data;

/**
 * 有视频控制数据的数据组
 */
public interface VideoControllerDataInterface {

    VideoControllerData getVideoControllerData();
}

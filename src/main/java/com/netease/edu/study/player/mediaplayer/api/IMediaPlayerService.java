/*
 * One keyed player: prepareWithConfig loads the resource, listeners observe it, and getController
 * drives it. launchService and stop bracket its lifetime inside the hosting service.
 */
package com.netease.edu.study.player.mediaplayer.api;

import com.netease.edu.study.player.mediaplayer.config.MediaPlayerLaunchConfig;

/**
 * 后台播放服务中一个播放器（按 key 区分）
 */
public interface IMediaPlayerService {

    /**
     * 按配置加载资源，准备好后自动开始播放；同一资源且无需重新加载时什么都不做
     */
    void prepareWithConfig(MediaPlayerLaunchConfig config);

    void addMediaPlayerListener(IMediaPlayerListener listener);

    void removeMediaPlayerListener(IMediaPlayerListener listener);

    IMediaPlayerController getController();

    /**
     * 让服务保持运行，客户端解绑后继续播放
     */
    void launchService();

    /**
     * 释放播放器，服务里没有播放器时服务结束
     */
    void stop();
}

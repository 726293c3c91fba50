package com.netease.edu.study.player.mediaplayer.api;

/**
 * 播放服务的 Binder：按 key 取播放器
 */
public interface IMediaPlayerServiceProvider {

    IMediaPlayerService getMediaPlayerService(String key);
}

/*
 * Callback surface of a keyed player. It covers resource loading, player creation (which delivers
 * the controller), playback core events, state and setting changes, subtitle download, app-version
 * and data-usage notices. onError is the only method whose return value matters: it stops
 * propagation to later listeners.
 */
package com.netease.edu.study.player.mediaplayer.api;

import android.support.annotation.NonNull;

import com.netease.edu.study.videoplayercore.MediaPlayerCore;

import java.io.File;

/**
 * 播放服务的回调；状态：-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成
 */
public interface IMediaPlayerListener {

    /**
     * Paired with onResourceLoadFailed when the resource request does not succeed.
     */
    void onResourceLoadStart();

    void onResourceLoadFailed();

    /**
     * 每新建一个播放器回调一次
     */
    void onPlayerCreated(IMediaPlayerController controller);

    void onPrepared(MediaPlayerCore mp);

    void onCompletion(MediaPlayerCore mp);

    void onSeekComplete(MediaPlayerCore mp);

    void onInfo(MediaPlayerCore mp, int what, int extra);

    /**
     * 返回 true 表示已处理，之后的监听者不再收到
     */
    boolean onError(MediaPlayerCore mp, int what, int extra);

    /**
     * Receives one of the state codes listed on this interface.
     */
    void onStateChanged(int state);

    void onSpeedChanged(float speed);

    void onBrightnessChanged(int brightness);

    void onVolumeChanged(int volume);

    void onMediaResourceRateChanged(int rate);

    void onCdnPointChanged(int position);

    void onSubtitleDownloadFinish(@NonNull File subtitle, int errorCode);

    void onUnsupportedAppVersion();

    /**
     * 播放将消耗的移动流量
     */
    void onDataUsage(int dataUsage);
}

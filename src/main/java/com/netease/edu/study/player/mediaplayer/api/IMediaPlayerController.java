/*
 * Command and query surface of one player. Display targets, transport and seek controls, and the
 * speed, volume, rate, CDN point and brightness setters sit beside state queries and a snapshot of
 * control data. The setter names pair with the change callbacks of IMediaPlayerListener.
 */
package com.netease.edu.study.player.mediaplayer.api;

import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.edu.study.player.mediaplayer.model.IMediaPlayerControllerData;
import com.netease.edu.study.videoplayercore.IRenderView;

/**
 * 播放控制：每次新建播放器都通过 IMediaPlayerListener.onPlayerCreated 交出
 */
public interface IMediaPlayerController {

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    void setRenderView(IRenderView renderView);

    void start();

    void pause();

    void stop();

    void next();

    void previous();

    /**
     * Position is in milliseconds, as the parameter name states.
     */
    void seekTo(long msec);

    void setSpeed(float speed);

    void setVolume(int volume);

    /**
     * 切换清晰度，成功后在下一次 prepareWithConfig 时重新加载
     */
    void setMediaResourceRate(int rate);

    void setCdnPoint(int position);

    void setBrightness(int brightness);

    /**
     * True while the player waits for data rather than playing.
     */
    boolean isBuffering();

    long getDuration();

    /**
     * 不在可播放状态时为 -1
     */
    long getCurrentPosition();

    int getBufferPercentage();

    /**
     * 已准备好、播放中、暂停或播放完成
     */
    boolean isInPlaybackState();

    boolean isPlaying();

    /**
     * Never null, so callers can read the snapshot without a null check.
     */
    @NonNull
    IMediaPlayerControllerData getControllerData();

    /**
     * 回到发起播放的页面（单元页或 Activity）
     */
    void openServiceContainerActivity();
}

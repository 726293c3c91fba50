/*
 * Player contract shared by SystemMediaPlayerCore and IjkMediaPlayerCore; each listener receives
 * the core, not the wrapped player. Both implementations forward calls almost directly, so the
 * wrapped player's call order applies: set the data source, then prepareAsync, and start after the
 * prepared callback. isBuffering comes from info codes seen since the last reset.
 */
package com.netease.edu.study.videoplayercore;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 播放内核：屏蔽系统 MediaPlayer 与 NELivePlayer 的差异，回调里给出内核本身
 */
public interface MediaPlayerCore {

    /**
     * Only the system implementation uses the context.
     */
    void setDataSource(Context context, Uri uri) throws IOException;

    void prepareAsync(Context context);

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    /**
     * Milliseconds; the system implementation narrows this to int.
     */
    void seekTo(long msec);

    boolean isPlaying();

    /**
     * 缓冲中：收到 701 之后、702 之前
     */
    boolean isBuffering();

    long getDuration();

    long getCurrentPosition();

    void setSpeed(float speed);

    /**
     * The NELivePlayer implementation ignores this.
     */
    void setAudioStreamType(int streamType);

    /**
     * The NELivePlayer implementation applies this through the SurfaceHolder from setDisplay; the
     * system one lets MediaPlayer do it.
     */
    void setScreenOnWhilePlaying(boolean screenOn);

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnSeekCompletedListener(OnSeekCompletedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnPreparedListener {
        void onPrepared(MediaPlayerCore mp);
    }

    interface OnCompletionListener {
        void onCompletion(MediaPlayerCore mp);
    }

    interface OnErrorListener {
        boolean onError(MediaPlayerCore mp, int what, int extra);
    }

    interface OnInfoListener {
        /**
         * Both implementations give the player false when no listener is set.
         */
        boolean onInfo(MediaPlayerCore mp, int what, int extra);
    }

    interface OnSeekCompletedListener {
        void onSeekCompleted(MediaPlayerCore mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayerCore mp, int percent);
    }

    interface OnVideoSizeChangedListener {
        /**
         * Pixel width and height only, without sample aspect ratio.
         */
        void onVideoSizeChanged(MediaPlayerCore mp, int width, int height);
    }
}

/*
 * Adapts a NELivePlayer to MediaPlayerCore. Most calls pass straight through, and each listener is
 * wrapped so callbacks receive this core instead of the NELivePlayer. Two pieces of state live
 * here. One is a buffering flag driven by info codes 701 and 702, through an info listener
 * installed once in the constructor. The other is the SurfaceHolder with the keep-screen-on
 * choice, because keeping the screen on is applied through the holder. For that reason
 * setOnInfoListener only stores the caller's listener.
 */
package com.netease.edu.study.videoplayercore;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.sdk.NELivePlayer;

import java.io.IOException;

/**
 * NELivePlayer 内核
 */
public class IjkMediaPlayerCore implements MediaPlayerCore {

    private final NELivePlayer player;

    /**
     * True after info 701 until 702 or reset.
     */
    private boolean buffering = false;

    /**
     * Remembered so a holder given later to setDisplay gets the same setting.
     */
    private boolean screenOnWhilePlaying = false;

    private SurfaceHolder surfaceHolder;

    private OnInfoListener infoListener;

    public IjkMediaPlayerCore(NELivePlayer player) {
        this.player = player;
        // Installed once and never replaced; setOnInfoListener goes through infoListener so the
        // buffering tracking keeps working.
        this.player.setOnInfoListener(new NELivePlayer.OnInfoListener() {
            @Override
            public boolean onInfo(NELivePlayer mp, int what, int extra) {
                if (what == 701) {
                    buffering = true;
                } else if (what == 702) {
                    buffering = false;
                }
                // Gives the player false when no listener is set, otherwise the listener's answer.
                return infoListener != null && infoListener.onInfo(IjkMediaPlayerCore.this, what, extra);
            }
        });
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // The context is unused; the player takes the URI as a string.
        player.setDataSource(uri.toString());
    }

    @Override
    public void prepareAsync(Context context) {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        // Cleared here so a reset during buffering does not leave isBuffering true.
        buffering = false;
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }

    /**
     * NELivePlayer 总是按媒体音频流播放
     */
    @Override
    public void setAudioStreamType(int streamType) {
    }

    /**
     * 由 setDisplay 的 SurfaceHolder 保持屏幕常亮
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Stored first, so a later setDisplay applies it even when no holder is set yet.
        screenOnWhilePlaying = screenOn;
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOn);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        // A null holder is passed to the player; keep-screen-on is applied only to a non-null
        // holder.
        player.setDisplay(surfaceHolder);
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // surfaceHolder is not touched here, so with only a Surface, setScreenOnWhilePlaying
        // changes nothing on screen.
        player.setSurface(surface);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A null listener clears the player's callback; otherwise the wrapper passes this core to
        // the listener.
        player.setOnPreparedListener(listener == null ? null : new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer mp) {
                listener.onPrepared(IjkMediaPlayerCore.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer mp) {
                listener.onCompletion(IjkMediaPlayerCore.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayerCore.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Only stored; the listener installed in the constructor forwards to it.
        infoListener = listener;
    }

    @Override
    public void setOnSeekCompletedListener(final OnSeekCompletedListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new NELivePlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(NELivePlayer mp) {
                listener.onSeekCompleted(IjkMediaPlayerCore.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new NELivePlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(NELivePlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayerCore.this, percent);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new NELivePlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(NELivePlayer mp, int width, int height, int sarNum, int sarDen) {
                // The sample aspect ratio (sarNum/sarDen) is dropped; only pixel width and height
                // are passed on.
                listener.onVideoSizeChanged(IjkMediaPlayerCore.this, width, height);
            }
        });
    }
}

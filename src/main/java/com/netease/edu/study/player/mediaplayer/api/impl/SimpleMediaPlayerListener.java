/*
 * No-op base implementation of every IMediaPlayerListener callback. Callers subclass it and
 * override only the events they need. Because onError returns false, an error is not marked
 * handled and keeps going to later listeners. The remaining methods have empty bodies and return
 * nothing.
 */
package com.netease.edu.study.player.mediaplayer.api.impl;

import android.support.annotation.NonNull;

import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerListener;
import com.netease.edu.study.videoplayercore.MediaPlayerCore;

import java.io.File;

/**
 * 空实现，按需覆盖
 */
public class SimpleMediaPlayerListener implements IMediaPlayerListener {

    @Override
    public void onResourceLoadStart() {
    }

    @Override
    public void onResourceLoadFailed() {
    }

    /**
     * Subclasses that need to drive playback override this to keep the controller.
     */
    @Override
    public void onPlayerCreated(IMediaPlayerController controller) {
    }

    @Override
    public void onPrepared(MediaPlayerCore mp) {
    }

    @Override
    public void onCompletion(MediaPlayerCore mp) {
    }

    @Override
    public void onSeekComplete(MediaPlayerCore mp) {
    }

    @Override
    public void onInfo(MediaPlayerCore mp, int what, int extra) {
    }

    @Override
    public boolean onError(MediaPlayerCore mp, int what, int extra) {
        // False leaves the error unhandled, so listeners after this one still receive it.
        return false;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onSpeedChanged(float speed) {
    }

    @Override
    public void onBrightnessChanged(int brightness) {
    }

    @Override
    public void onVolumeChanged(int volume) {
    }

    @Override
    public void onMediaResourceRateChanged(int rate) {
    }

    @Override
    public void onCdnPointChanged(int position) {
    }

    @Override
    public void onSubtitleDownloadFinish(@NonNull File subtitle, int errorCode) {
    }

    @Override
    public void onUnsupportedAppVersion() {
    }

    @Override
    public void onDataUsage(int dataUsage) {
    }
}

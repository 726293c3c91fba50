/* Stands in for a missing part of the video SDK: the listener half of the player, kept for LivePlayerImpl. */
package com.netease.neliveplayer;

import com.netease.neliveplayer.sdk.NELivePlayer;

public abstract class AbstractLivePlayer extends NELivePlayer {
    protected NELivePlayer.OnPreparedListener onPreparedListener;
    protected NELivePlayer.OnCompletionListener onCompletionListener;
    protected NELivePlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    protected NELivePlayer.OnSeekCompleteListener onSeekCompleteListener;
    protected NELivePlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    protected NELivePlayer.OnErrorListener onErrorListener;
    protected NELivePlayer.OnInfoListener onInfoListener;
    protected NELivePlayer.OnSubtitleListener onSubtitleListener;
    protected NELivePlayer.OnHttpResponseInfoListener onHttpResponseListener;
    protected NELivePlayer.OnCurrentSyncContentListener onSyncContentListener;

    @Override
    public void setOnPreparedListener(NELivePlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(NELivePlayer.OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(NELivePlayer.OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(NELivePlayer.OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(NELivePlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    @Override
    public void setOnSubtitleListener(NELivePlayer.OnSubtitleListener listener) {
        this.onSubtitleListener = listener;
    }

    @Override
    public void setOnHttpResponseInfoListener(NELivePlayer.OnHttpResponseInfoListener listener) {
        this.onHttpResponseListener = listener;
    }

    @Override
    public void setOnCurrentSyncContentListener(NELivePlayer.OnCurrentSyncContentListener listener) {
        this.onSyncContentListener = listener;
    }

    protected void resetCallbacks() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSubtitleListener = null;
        onHttpResponseListener = null;
        onSyncContentListener = null;
    }
}

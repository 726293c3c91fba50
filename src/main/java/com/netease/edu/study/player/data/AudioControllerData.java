/*
 * Holds audio status, position and duration, and pushes every update to its two listener sets.
 * Status values follow the 0 to 4 scheme of the video data. Listeners can only be added, so they
 * stay registered as long as this object lives.
 */
package com.netease.edu.study.player.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 音频播放状态，状态值与 VideoControllerData 相同，时间单位为毫秒
 */
public class AudioControllerData {

    /**
     * Starts idle (0), with position and duration 0 until the first update arrives.
     */
    private int playerStatus = 0;

    private long currentPosition = 0;

    private long duration = 0;

    private Set<OnPlayerStatusListener> playerStatusListeners = new HashSet<OnPlayerStatusListener>();
    private Set<OnPlayPositionChangeListener> playPositionChangeListeners = new HashSet<OnPlayPositionChangeListener>();

    public int getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(int playerStatus, boolean hasError) {
        // Stored and announced even when unchanged. hasError is only passed to listeners and is
        // not kept.
        this.playerStatus = playerStatus;
        // Iterates over a copy, so a listener can register another during the callback without a
        // ConcurrentModificationException.
        for (OnPlayerStatusListener listener : new ArrayList<OnPlayerStatusListener>(playerStatusListeners)) {
            listener.onPlayerStatusChanged(playerStatus, hasError);
        }
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }

    public void setPlayPosition(long position, long duration, int bufferPercent) {
        // bufferPercent is forwarded but not kept; only position and duration can be read back
        // through the getters.
        this.currentPosition = position;
        this.duration = duration;
        for (OnPlayPositionChangeListener listener : new ArrayList<OnPlayPositionChangeListener>(playPositionChangeListeners)) {
            listener.onPlayPositionChange(position, duration, bufferPercent);
        }
    }

    public void addPlayerStatusListener(OnPlayerStatusListener listener) {
        // Listeners live in a HashSet, so a duplicate add is ignored.
        playerStatusListeners.add(listener);
    }

    public void addPlayPositionChangeListener(OnPlayPositionChangeListener listener) {
        playPositionChangeListeners.add(listener);
    }

    public interface OnPlayerStatusListener {
        void onPlayerStatusChanged(int playerStatus, boolean hasError);
    }

    public interface OnPlayPositionChangeListener {
        void onPlayPositionChange(long currentPosition, long totalDuration, int bufferPercent);
    }
}

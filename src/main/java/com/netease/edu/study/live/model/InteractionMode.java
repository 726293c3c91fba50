/*
 * Immutable bit-flag wrapper over the connecting mode, with equality and hash taken from the raw
 * int.
 */
package com.netease.edu.study.live.model;

import java.io.Serializable;

/**
 * 互动直播（连麦）支持的方式，按位：1 语音，2 视频；0 为普通直播，不能连麦
 */
public class InteractionMode implements Serializable {

    private static final int AUDIO = 1;
    private static final int VIDEO = 2;

    private final int mode;

    public InteractionMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isNormal() {
        // Bits other than 1 and 2 are ignored, so a mode of 4 still counts as normal.
        return !isAudioSupport() && !isVideoSupport();
    }

    public boolean isAudioSupport() {
        return (mode & AUDIO) != 0;
    }

    public boolean isVideoSupport() {
        return (mode & VIDEO) != 0;
    }

    /**
     * Mode 1 or 2 gives true; 3 and 0 give false.
     */
    public boolean isOnlyOneModeSupport() {
        return isAudioSupport() != isVideoSupport();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InteractionMode && ((InteractionMode) o).mode == mode;
    }

    @Override
    public int hashCode() {
        return mode;
    }

    @Override
    public String toString() {
        return "InteractionMode{" + mode + "}";
    }
}

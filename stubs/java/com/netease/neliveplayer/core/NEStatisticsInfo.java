/* Stands in for a missing part of the video SDK: one snapshot of the engine's playback statistics. */
package com.netease.neliveplayer.core;

public class NEStatisticsInfo {
    public long videoReceiveBitRate;
    public long audioReceiveBitrate;
    public float videoReceiveFrameRate;
    public float videoDecodeFrameRate;
    public float videoPlayFrameRate;
    public long videoCacheDuration;
    public long audioCacheDuration;
    public long videoCacheBytes;
    public long audioCacheBytes;
    public float avPtsDiff;
    public long decodeTime;
    private long blockDuration;

    public long getBlockDuration() {
        return blockDuration;
    }

    public void setBlockDuration(long blockDuration) {
        this.blockDuration = blockDuration;
    }

    public void addBlockDuration(long duration) {
        this.blockDuration += duration;
    }
}

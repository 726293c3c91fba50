/* Stands in for a missing part of the video SDK: the playback rules a GSLB answer may carry. */
package com.netease.neliveplayer.proxy.gslb;

public class SdkParams {
    public int launchDelay;
    public int bufferTime;
    public int jitterBufferSize;
    public int jitterBufferMin;
    public int jitterBufferMax;
    public int jitterBufferUpDuration;
    public int jitterBufferDownDuration;
    public int jitterBufferUpH;
    public int jitterBufferUpL;
    public int jitterBufferDown;
    public int flushBufferSize;
    public int flushBufferDurationH;
    public int flushBufferDurationM;
    public int flushBufferDurationL;
    public int aBufferTime;
    public int aJitterBufferSize;
    public int aJitterBufferMin;
    public int aJitterBufferMax;
    public int aJitterBufferUpDuration;
    public int aJitterBufferDownDuration;
    public int aJitterBufferUpH;
    public int aJitterBufferUpL;
    public int aJitterBufferDown;
    public int aFlushBufferSize;
    public int aFlushBufferDurationH;
    public int aFlushBufferDurationM;
    public int aFlushBufferDurationL;
    public boolean uploadLog;
    public boolean uploadStatistics;
    public int analyzeDuration;
    /** JSON array of diagnostic commands to run. */
    public String serverCmd;
}

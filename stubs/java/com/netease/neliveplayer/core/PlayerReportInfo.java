/* Stands in for a missing part of the video SDK: the engine's per-session report figures. */
package com.netease.neliveplayer.core;

public class PlayerReportInfo {
    public int videoBitrate;
    public int audioBitrate;
    public float fps;
    public int droppedFrames;
    public long cacheSize;
    public float cpuUsage;
    public int bufferCount;
    public long bufferDuration;
    public boolean mediaCodecOn;
    public int netConnectDuration;
    public int parseStreamDuration;
    public int firstPacketDuration;
    public int renderFirstFrameDuration;
    public int firstScreenDuration;
    public int videoWidth;
    public int videoHeight;
}

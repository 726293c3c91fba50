/* Stands in for a missing part of the video SDK: one playback statistics report. */
package com.netease.neliveplayer;

public class ReportData {
    public int videoBitrate;
    public int audioBitrate;
    public float fps;
    public int droppedFrames;
    public long cacheSize;
    public float cpuUsage;
    public int bufferCount;
    public long bufferDuration;
    public int errorCode;
    public String sourceType;
    public String dataSourcePath;
    public String currentUrl;
    public int eventType;
    public long startTime;
    public String version;
    public String sessionId;
    public long gslbDuration;
    public long totalDuration;
}

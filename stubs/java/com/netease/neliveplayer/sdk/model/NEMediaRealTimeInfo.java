/* Stands in for a missing part of the video SDK: the latest playback statistics shown to the app. */
package com.netease.neliveplayer.sdk.model;

public class NEMediaRealTimeInfo {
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
}

/* Stands in for a missing part of the video SDK: the buffer tuning handed to the engine. */
package com.netease.neliveplayer.core;

public class NEBufferParams {
    public int launchDelay;
    public int bufferTime;
    public int jitterBufSize;
    public int jitterBufMin;
    public int jitterBufMax;
    public int jitterBufUpDur;
    public int jitterBufDownDur;
    public int jitterBufUpH;
    public int jitterBufUpL;
    public int jitterBufDown;
    public int flushBufSize;
    public int flushBufDurH;
    public int flushBufDurM;
    public int flushBufDurL;
    public int aBufTime;
    public int aJitterBufSize;
    public int aJitterBufMin;
    public int aJitterBufMax;
    public int aJitterBufUpDur;
    public int aJitterBufDownDur;
    public int aJitterBufUpH;
    public int aJitterBufUpL;
    public int aJitterBufDown;
    public int aFlushBufSize;
    public int aFlushBufDurH;
    public int aFlushBufDurM;
    public int aFlushBufDurL;
}

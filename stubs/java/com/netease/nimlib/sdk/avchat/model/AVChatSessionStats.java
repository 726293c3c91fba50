/* Stand-in for the IM/chatroom SDK's audio/video chat (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
    public int audioFreeze;
    public int audioGapPacket;
    public int audioTotalPacket;
    public long rxBytes;
    public long txBytes;
    public int rxVideoPacketsPerSecond;
    public int rxAudioPacketsPerSecond;
    public int txVideoPacketsPerSecond;
    public int txAudioPacketsPerSecond;
    public int txAudioEncodedBitrate;
    public int txAudioSentBitrate;
    public int txVideoEncodedBitrate;
    public int txVideoSentBitrate;
    public int appCpuFreq;
    public int appMemoryUse;
    public int sysMemoryAvailable;
    public int sessionDuration;
}

/* Stands in for a missing part of the video SDK: decoder mode and stream type of the playing media. */
package com.netease.neliveplayer.sdk.model;

public class NEMediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoderMode;
    public String mVideoStreamType;
    public String mAudioDecoderMode;
    public String mAudioStreamType;
}

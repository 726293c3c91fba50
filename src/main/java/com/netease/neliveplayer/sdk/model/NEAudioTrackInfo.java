/*
 * Wraps a MediaInfo.StreamInfo for an audio stream. Its getters read codec name, sample rate,
 * channels, bitrate, language and title from the wrapped object on each call. toString builds a
 * one-line summary through getInfoInline, which mixes raw fields with StreamInfo's own codec and
 * bitrate formatters.
 */
package com.netease.neliveplayer.sdk.model;

import com.netease.neliveplayer.MediaInfo;

import java.util.Locale;

public class NEAudioTrackInfo {
    /**
     * 音频流数据
     */
    private MediaInfo.StreamInfo mStreamMeta;

    /**
     * A null stream is refused here, so every getter can dereference mStreamMeta without its own
     * check.
     */
    public NEAudioTrackInfo(MediaInfo.StreamInfo streamMeta) {
        if (streamMeta == null)
            throw new IllegalArgumentException("invalid streamMeta");

        mStreamMeta = streamMeta;
    }
    /**
     * @return 编码器名称
     */
    public String getCodecName() {
        return mStreamMeta.codecName;
    }
    /**
     * @return 采样率
     */
    public int getSampleRate() {
        return mStreamMeta.sampleRate;
    }
    /**
     * @return 通道数
     */
    public int getChannels() {
        return mStreamMeta.channels;
    }
    /**
     * @return 比特率
     */
    public long getBitrate() {
        return mStreamMeta.bitrate;
    }
    /**
     * @return 音轨语言
     */
    public String getLanguage() {
        return mStreamMeta.language;
    }
    /**
     * @return 音轨描述
     */
    public String getTitle() {
        return mStreamMeta.title;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getInfoInline() + "}";
    }

    private String getInfoInline() {
        StringBuilder out = new StringBuilder();
        out.append("AUDIO").append(", ");
        out.append(mStreamMeta.getCodecInline()).append(", ");
        out.append(mStreamMeta.getBitrateInline()).append(", ");
        // A sample rate of zero or less prints as N/A, while 44100 prints as "44100 Hz".
        out.append(mStreamMeta.sampleRate <= 0 ? "N/A" : String.format(Locale.US, "%d Hz", mStreamMeta.sampleRate)).append(", ");
        // Layout 0x04 prints as mono and 0x03 as stereo. Any other positive value prints in hex,
        // so 0x3f prints as 3f, and zero or negative prints as N/A.
        out.append(mStreamMeta.channelLayout <= 0 ? "N/A" : mStreamMeta.channelLayout == 0x04 ? "mono" : mStreamMeta.channelLayout == 0x03 ? "stereo" :String.format(Locale.US, "%x", mStreamMeta.channelLayout)).append(", ");
        out.append(mStreamMeta.audioFormat).append(", ");
        out.append(getLanguage()).append(", ");
        out.append(mStreamMeta.title);

        return out.toString();
    }
}

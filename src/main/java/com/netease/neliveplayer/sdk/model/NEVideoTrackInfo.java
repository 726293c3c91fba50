/*
 * Wraps a MediaInfo.StreamInfo for a video stream. Its getters read codec, bitrate, size, language
 * and title from the wrapped object on each call. getFps and getInfoInline both derive the frame
 * rate from a numerator/denominator pair, and toString wraps the getInfoInline summary in the
 * class name.
 */
package com.netease.neliveplayer.sdk.model;

import com.netease.neliveplayer.MediaInfo;

import java.util.Locale;

public class NEVideoTrackInfo {
    /**
     * 视频流数据
     */
    private MediaInfo.StreamInfo mStreamMeta;

    /**
     * Rejecting null here lets every getter dereference mStreamMeta without its own check.
     */
    public NEVideoTrackInfo(MediaInfo.StreamInfo streamMeta) {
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
     * @return 比特率
     */
    public long getBitrate() {
        return mStreamMeta.bitrate;
    }

    /**
     * @return 视频宽度
     */
    public int getWidth() {
        return mStreamMeta.width;
    }

    /**
     * @return 视频高度
     */
    public int getHeight() {
        return mStreamMeta.height;
    }

    /**
     * @return 帧率
     */
    public float getFps() {
        // If either term is zero or negative this returns 0 instead of dividing; otherwise
        // 30000/1001 gives about 29.97 and 25/1 gives 25.0.
        if (mStreamMeta.fpsDen <= 0 || mStreamMeta.fpsNum <= 0) {
            return 0;
        } else {
            return (float)(mStreamMeta.fpsNum) / mStreamMeta.fpsDen;
        }
    }
    /**
     * @return 视轨语言
     */
    public String getLanguage() {
        return mStreamMeta.language;
    }

    /**
     * @return 视轨描述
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
        out.append("VIDEO").append(", ");
        out.append(mStreamMeta.getCodecInline()).append(", ");
        out.append(mStreamMeta.getBitrateInline()).append(", ");
        // A width or height of zero or less prints N/A. The SAR suffix is added only when both SAR
        // terms are positive, as in "1920 x 1080 [SAR 1:1]".
        out.append((mStreamMeta.width <= 0 || mStreamMeta.height <= 0) ? "N/A" :
                ((mStreamMeta.sarNum <= 0 || mStreamMeta.sarDen <= 0) ? String.format(Locale.US, "%d x %d", mStreamMeta.width, mStreamMeta.height) :
                        String.format(Locale.US, "%d x %d [SAR %d:%d]", mStreamMeta.width, mStreamMeta.height, mStreamMeta.sarNum, mStreamMeta.sarDen))).append(", ");
        // Repeats the getFps division but prints N/A rather than 0 when either term is zero or
        // negative.
        out.append((mStreamMeta.fpsNum <= 0 || mStreamMeta.fpsDen <= 0) ? "N/A" : (float)(mStreamMeta.fpsNum) / mStreamMeta.fpsDen).append(", ");
        out.append(getLanguage()).append(", ");
        out.append(mStreamMeta.title);
        return out.toString();
    }
}

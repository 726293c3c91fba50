/*
 * Immutable subtitle cue produced by SubtitleManager. Times are milliseconds from the start of
 * playback, and the end time is exclusive in getSrtAt.
 */
package com.netease.framework.subtitle;

/**
 * SRT 字幕中的一条：起止时间（毫秒）、第一行文字和其余行（第二语言等）
 */
public class SRT {

    private final long beginTime;
    private final long endTime;
    private final String text;
    /**
     * The remaining lines joined with '\n'; an empty string when the cue has a single text line.
     */
    private final String secondText;

    public SRT(long beginTime, long endTime, String text, String secondText) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.text = text;
        this.secondText = secondText;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getText() {
        return text;
    }

    public String getSecondText() {
        return secondText;
    }
}

/*
 * Subtitle entry for a video: a file URL and a language code, both read-only.
 */
package com.netease.edu.model.course;

/**
 * 视频字幕
 */
public class CaptionMobVo {

    private String url;

    /** 字幕语言 */
    private int lang;

    public String getUrl() {
        return url;
    }

    public int getLang() {
        return lang;
    }
}

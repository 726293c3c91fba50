/*
 * Replay video data with a play URL and a poster URL, both read-only to callers.
 */
package com.netease.edu.study.live.model;

import com.netease.framework.model.LegalModel;

import java.io.Serializable;

/**
 * 直播回放视频：播放地址与封面
 */
public class RecordVideoInfo implements LegalModel, Serializable {

    private String videoUrl;
    private String posterUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    /**
     * Valid only when the play URL is present; a null poster URL does not make it invalid.
     */
    @Override
    public boolean check() {
        return videoUrl != null;
    }
}

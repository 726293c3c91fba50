/*
 * Plays a course's intro video from a URL in the launch data, with its own VideoControllerData.
 * Duration, readiness and resource presence come from that controller data. Content id, length and
 * size are all 0, and progress reports become network-connected changes.
 */
package com.netease.edu.study.player.data;

import android.content.Context;
import android.net.Uri;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.PlayerLaunchDataCourse;

/**
 * 课程宣传片：地址来自启动参数，不加密，不保存学习记录
 */
public class PlayerDataGroupIntro extends PlayerDataGroupBase implements VideoControllerDataInterface {

    /**
     * Separate from any lesson group's controller data.
     */
    private VideoControllerData videoControllerData = new VideoControllerData();

    public PlayerDataGroupIntro(PlayerLaunchDataCourse launchData) {
        super(launchData);
    }

    @Override
    public PlayerDataGroupIntro getIntroGroup() {
        return this;
    }

    @Override
    public VideoControllerData getVideoControllerData() {
        return videoControllerData;
    }

    /**
     * 有点播密钥时为签名后的地址
     */
    public String getVideoUrl() {
        return launchData.asCourse().getResolvedIntroUrl();
    }

    @Override
    public Uri getVideoUri() {
        // Parses the resolved intro URL on each call.
        return Uri.parse(getVideoUrl());
    }

    @Override
    public Uri getFallbackUri() {
        // No second quality, so fallback is the same URI.
        return getVideoUri();
    }

    @Override
    public int getDuration() {
        return duration != -1 ? duration : 0;
    }

    @Override
    public void updateDuration(boolean init) {
        // Controller duration is in ms and is stored in seconds, e.g. 125400 gives 125; init is
        // ignored.
        duration = videoControllerData.getDuration() / 1000;
    }

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        commonData.setAutoPlay(autoPlay);
    }

    @Override
    public boolean isReady() {
        // Always ready, since the URL comes from launch data with no request.
        return true;
    }

    @Override
    public String getSourceTypeName() {
        return "";
    }

    @Override
    public long getContentId() {
        return 0;
    }

    @Override
    public long getLength() {
        return 0;
    }

    @Override
    public boolean isVideoPrepared() {
        return videoControllerData.isPrepared();
    }

    @Override
    public long getVideoSize() {
        return 0;
    }

    @Override
    public void loadResourceSize() {
        if (PlayerInstance.getInstance().getResourceSizeScope() != null) {
            // Size 0 as in getVideoSize; the scope gets the URL.
            PlayerInstance.getInstance().getResourceSizeScope().getVideoResourceSize(0, getVideoUrl());
        } else {
            notifyProgress(0, 0);
        }
    }

    @Override
    public boolean hasVideoResource() {
        // True once the controller reports a duration above 0.
        return videoControllerData.hasVideoResource();
    }

    @Override
    public void notifyProgress(long bytesReceived, long bytesTotal) {
        // bytesTotal is dropped; only the received bytes go on, with connected true.
        dispatchNetWorkConnectedChange(true, bytesReceived);
    }
}

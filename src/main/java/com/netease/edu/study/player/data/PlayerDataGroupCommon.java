/*
 * Backs a common (non-course) video, reading launch data through asCommon() and keeping a
 * VideoControllerData created in the constructor. The duration comes from the controller data in
 * milliseconds and is converted to seconds. The URIs, key, style and subtitle come from the launch
 * data. loadResourceSize asks the resource-size scope for the size, or falls back to
 * notifyProgress, which reports a value to the network-change listeners.
 */
package com.netease.edu.study.player.data;

import android.content.Context;
import android.net.Uri;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.PlayerLaunchDataCommon;
import com.netease.framework.util.Util;

public class PlayerDataGroupCommon extends PlayerDataGroupBase implements VideoControllerDataInterface {

    /**
     * Assigned in the constructor and never reassigned in this class, so isVideo() in the base
     * class is true for this type.
     */
    private VideoControllerData videoControllerData;

    public PlayerDataGroupCommon(PlayerLaunchDataCommon launchData) {
        super(launchData);
        videoControllerData = new VideoControllerData();
    }

    @Override public void unregisterObserver() {
        super.unregisterObserver();
    }

    @Override public int getDuration() {
        // Reports the not-yet-updated value -1 as 0.
        return duration != -1 ? duration : 0;
    }

    @Override public boolean hasVideoResource() {
        return videoControllerData != null && videoControllerData.hasVideoResource();
    }

    @Override public String getDescription() {
        // The base class returns "", so the result is ", source type = intro".
        return Util.nullToEmpty(super.getDescription()) + ", source type = intro";
    }

    @Override public void loadResourceSize() {
        if (PlayerInstance.getInstance() != null
                && PlayerInstance.getInstance().getResourceSizeScope() != null) {
            // The request passes getResourceSize() and getVideoUrl() to the scope that the base
            // constructor registered this object with.
            PlayerInstance.getInstance().getResourceSizeScope().getVideoResourceSize(
                    getResourceSize(), getVideoUrl());
        } else {
            // Without a scope, notifyProgress(0, 0) runs at once; because bytesTotal is 0,
            // leftCapacity equals bytesReceived, which is 0, so network listeners receive (true,
            // 0).
            notifyProgress(0L, 0L);
        }
    }

    @Override public void updateDuration(boolean init) {
        if (videoControllerData != null) {
            // Converts the controller's milliseconds to whole seconds, so 125400 becomes 125; the
            // init flag is not used here.
            duration = videoControllerData.getDuration() / 1000;
        }
    }

    @Override public boolean isReady() {
        return true;
    }

    @Override public String getSourceTypeName() {
        return "";
    }

    @Override public long getContentId() {
        return 0;
    }

    /**
     * 通用视频的视频 id
     */
    @Override public long getLength() {
        return getVideoSize();
    }

    @Override public boolean isVideoPrepared() {
        return videoControllerData.isPrepared();
    }

    @Override public long getVideoSize() {
        return launchData == null || launchData.asCommon() == null ? 0 : launchData.asCommon().getVideoId();
    }

    @Override public void attachContext(Context context) {
    }

    @Override public Uri getVideoUri() {
        return Uri.parse(getVideoUrl());
    }

    @Override public void setAutoPlay(boolean autoPlay) {
        // The auto-play choice is stored only when the launch data shows the orientation-change
        // button; otherwise the call changes nothing.
        if (launchData != null && launchData.isOrientationChangeButtonShown()) {
            if (commonData != null) {
                commonData.setAutoPlay(autoPlay);
            }
        }
    }

    @Override public Uri getFallbackUri() {
        // There is no separate fallback, so this returns the same URI as getVideoUri.
        return getVideoUri();
    }

    @Override public PlayerDataGroupCommon getCommonGroup() {
        return this;
    }

    @Override public VideoControllerData getVideoControllerData() {
        return videoControllerData;
    }

    public String getVideoUrl() {
        return launchData == null || launchData.asCommon() == null ? "" : launchData.asCommon().getUrl();
    }

    public byte[] getEncryptionKey() {
        return launchData == null || launchData.asCommon() == null ? null : launchData.asCommon().getDecryptData();
    }

    public PlayerLaunchDataCommon.CommonVideoStyle getVideoStyle() {
        return launchData == null || launchData.asCommon() == null ? null : launchData.asCommon().getVideoStyle();
    }

    public long getResourceSize() {
        return launchData == null || launchData.asCommon() == null ? 0 : launchData.asCommon().getVideoId();
    }

    public String getSubtitle() {
        return launchData == null || launchData.asCommon() == null ? "" : launchData.asCommon().getVideoSignature();
    }

    /**
     * When duration and bytesTotal are both positive, (bytesTotal − duration) is scaled by the
     * share received, using integer division. For example, duration 100, total 1000 and received
     * 500 give 900 × 500 / 1000 = 450. In any other case bytesReceived is passed through
     * unchanged, and the isWifi argument is always true.
     */
    public void notifyProgress(long bytesReceived, long bytesTotal) {
        long duration = getDuration();
        long leftCapacity = (duration > 0 && bytesTotal > 0) ? (bytesTotal - duration) * bytesReceived
                / bytesTotal : bytesReceived;

        dispatchNetWorkConnectedChange(true, leftCapacity);
    }
}

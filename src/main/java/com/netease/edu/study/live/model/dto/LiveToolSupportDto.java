/*
 * Read-only flags for which live tools a room supports, each matching a Room setter, plus the mic
 * request mode as an int and a nested watermark setting.
 */
package com.netease.edu.study.live.model.dto;

/**
 * 直播间支持的工具：答题、点赞、公告、水印，及连麦方式（见 InteractionMode）
 */
public class LiveToolSupportDto {

    private boolean supportAnswer;
    private boolean supportPraise;
    private boolean supportAnnouncement;
    /**
     * Int form of the supported InteractionMode, which Room holds as an enum value.
     */
    private int supportRequestMicro;
    private LiveSupportWatermarkDto supportWatermark;

    public boolean isSupportAnswer() {
        return supportAnswer;
    }

    public boolean isSupportPraise() {
        return supportPraise;
    }

    public boolean isSupportAnnouncement() {
        return supportAnnouncement;
    }

    public int getSupportRequestMicro() {
        return supportRequestMicro;
    }

    public LiveSupportWatermarkDto getSupportWatermark() {
        return supportWatermark;
    }
}

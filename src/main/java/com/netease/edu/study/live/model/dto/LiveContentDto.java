/*
 * Read-only live content data: name, status, times, cover and share images, member counts,
 * creator, and stream addresses. Its fields line up with Room's setters, and its RTMP, FLV and
 * M3U8 addresses match the RTMP, FLV and HLS choices in ILiveModuleConfig.LiveStream. Only FLV
 * also has a per-rate map.
 */
package com.netease.edu.study.live.model.dto;

import java.util.LinkedHashMap;

/**
 * 直播内容。liveStatus：0 直播中，10 已结束待回放，15 可回放，20 未开始，25、30 主讲人未到，35 已结束；
 * 流地址表为码率名到地址
 */
public class LiveContentDto {

    private long id;
    private String name;
    /**
     * LiveInstance also holds an int appType under the same name.
     */
    private int appType;
    private int liveStatus;
    /**
     * Id of the replay video; Room keeps the same id next to a RecordVideoInfo that holds the
     * URLs.
     */
    private long recordVideoId;
    private long liveStartTime;
    private long liveFinishedTime;
    private boolean includeChatroom;
    private String liveCoverUrl;
    private String liveShareImageUrl;
    private String description;
    private int expectMemberNum;
    private int maxMemberNum;
    private int curMemberNum;
    private long creatorId;
    private String liveStreamRtmpAddr;
    private String liveStreamFlvAddr;
    /**
     * Rate name to FLV URL; a LinkedHashMap keeps insertion order, so rates iterate in the order
     * they were read.
     */
    private LinkedHashMap<String, String> liveStreamFlvAddrList;
    private String liveStreamM3u8Addr;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAppType() {
        return appType;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getRecordVideoId() {
        return recordVideoId;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public long getLiveFinishedTime() {
        return liveFinishedTime;
    }

    public boolean isIncludeChatroom() {
        return includeChatroom;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public String getLiveShareImageUrl() {
        return liveShareImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getExpectMemberNum() {
        return expectMemberNum;
    }

    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public int getCurMemberNum() {
        return curMemberNum;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public String getLiveStreamRtmpAddr() {
        return liveStreamRtmpAddr;
    }

    public String getLiveStreamFlvAddr() {
        return liveStreamFlvAddr;
    }

    public LinkedHashMap<String, String> getLiveStreamFlvAddrList() {
        return liveStreamFlvAddrList;
    }

    public String getLiveStreamM3u8Addr() {
        return liveStreamM3u8Addr;
    }
}

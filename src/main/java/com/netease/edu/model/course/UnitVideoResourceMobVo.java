/*
 * Carries a course unit's video resource and answers the VideoLearnInfoAccessor questions from it.
 * Six URL fields, one FLV and one MP4 at each of three resolutions, are resolved only when read.
 * getSDVideoUrl, getHDVideoUrl and getSHDVideoUrl choose a container, getNotEmpty falls back
 * between the candidates, and UrlUtil.normalizeUrl is applied to the result. The encrypt flag
 * drives both the container choice and the public and encrypted answers, so its value at read time
 * governs which URL comes back. Captions, cover image, duration and learning times are stored
 * values.
 */
package com.netease.edu.model.course;

import android.text.TextUtils;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.UrlUtil;

import java.util.List;

/**
 * 视频信息
 */
public class UnitVideoResourceMobVo implements VideoLearnInfoAccessor, LegalModel {
    private static final String TAG = UnitVideoResourceMobVo.class.getSimpleName();

    /**
     * 字符串类型--flv格式,标清 视频url
     */
    private String flvSdUrl;

    /**
     * 字符串类型--flv格式,高清 视频url
     */
    private String flvHdUrl;

    /**
     * 字符串类型--flv格式,超清 视频url
     */
    private String flvShdUrl;

    /**
     * 字符串类型--mp4格式,标清 视频url
     */
    private String mp4SdUrl;

    /**
     * 字符串类型--mp4格式,高清 视频url
     */
    private String mp4HdUrl;

    /**
     * 字符串类型--mp4格式,超清 视频url
     */
    private String mp4ShdUrl;

    /**
     * mp4格式字幕列表
     */
    private List<CaptionMobVo> mp4Caption;

    /**
     * flv格式字幕列表
     */
    private List<CaptionMobVo> flvCaption;

    /**
     * 字符串类型,封面图片url
     */
    private String videoImgUrl;

    /**
     * 长整型,视频时长
     */
    private long duration;

    /**
     * 字符串类型,用于播放加密视频
     */
    private String key;

    /**
     * 布尔类型,视频是否加密
     */
    private boolean encrypt;

    /**
     * 字符串类型,请求视频的内容(加密视频专用)
     */
    private String videoDecryptData;

    /**
     * 视频名称
     */
    private String name;
    /**
     * 视频学习时间
     */
    private long videoLearnTime;
    /**
     * 上次更新学习进度时间
     */
    private long lastLearnTime;

    /**
     * String 类型，加密视频源文件在nos上的存储key
     */
    private String origNosKey;

    private String signature;

    private int clientEncryptKeyVersion;

    public List<CaptionMobVo> getMp4Caption() {
        return mp4Caption;
    }

    public void setMp4Caption(List<CaptionMobVo> mp4Caption) {
        this.mp4Caption = mp4Caption;
    }

    public List<CaptionMobVo> getFlvCaption() {
        return flvCaption;
    }

    public void setFlvCaption(List<CaptionMobVo> flvCaption) {
        this.flvCaption = flvCaption;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    /**
     * Writes the same field as setEncrypt; either setter decides isEncrypt, isVideoPublic and
     * which URL sources are eligible.
     */
    public void setIsEncrypt(boolean isEncrypt) {
        this.encrypt = isEncrypt;
    }

    public void setClientEncryptKeyVersion(int encryptKeyVersion) {
        clientEncryptKeyVersion = encryptKeyVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrigNosKey() {
        return origNosKey;
    }

    public void setOrigNosKey(String origNosKey) {
        this.origNosKey = origNosKey;
    }

    /**
     * The fluent tier maps to the standard-definition URL, so it follows the same FLV-only rule
     * for encrypted videos.
     */
    @Override
    public String getFluentQualityVideoUrl() {
        return getSDVideoUrl();
    }

    @Override
    public long getFluentQualityVideoSize() {// 此功能尚未提供
        return 0;
    }

    /**
     * Takes the normalized HD choice unless it is null or empty; in that case the super-HD choice
     * is returned, even if it is empty as well.
     */
    @Override
    public String getHighQualityVideoUrl() {
        return getNotEmpty(getHDVideoUrl(), getSHDVideoUrl());
    }

    @Override
    public long getHighQualityVideoSize() {// 此功能尚未提供
        return 0;
    }

    @Override
    public String getVideoDecryptData() {
        return videoDecryptData;
    }

    @Override
    public int getClientEncryptKeyVersion() {
        return clientEncryptKeyVersion;
    }

    /**
     * Public is the inverse of encrypt, and the same flag answers isVideoFileEncrypted, so the two
     * answers always disagree.
     */
    @Override
    public boolean isVideoPublic() {
        return !encrypt;
    }

    @Override
    public boolean isVideoNeedCDNAuthentication() {// 此功能尚未提供
        return false;
    }

    @Override
    public boolean isVideoFileEncrypted() {
        return encrypt;
    }

    /**
     * 返回第一个不为空的字符串, 用于视频清晰度降档.
     */
    private String getNotEmpty(String s1, String s2) {
        // Only s1 is tested; when it is null or empty, s2 is returned unchecked, so the result can
        // still be null or empty.
        if (!TextUtils.isEmpty(s1)) {
            return s1;
        }

        return s2;
    }

    /**
     * Accepts every instance, even one with no URL at all, unlike the document resource's check.
     */
    @Override
    public boolean check() {
        return true;
    }

    public void setFlvSdUrl(String flvSdUrl) {
        this.flvSdUrl = flvSdUrl;
    }

    public void setFlvHdUrl(String flvHdUrl) {
        this.flvHdUrl = flvHdUrl;
    }

    public void setFlvShdUrl(String flvShdUrl) {
        this.flvShdUrl = flvShdUrl;
    }

    public void setMp4SdUrl(String mp4SdUrl) {
        this.mp4SdUrl = mp4SdUrl;
    }

    public void setMp4HdUrl(String mp4HdUrl) {
        this.mp4HdUrl = mp4HdUrl;
    }

    public void setMp4ShdUrl(String mp4ShdUrl) {
        this.mp4ShdUrl = mp4ShdUrl;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setVideoDecryptData(String videoDecryptData) {
        this.videoDecryptData = videoDecryptData;
    }

    public void setVideoLearnTime(long videoLearnTime) {
        this.videoLearnTime = videoLearnTime;
    }

    public void setLastLearnTime(long lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public long getVideoLearnTime() {
        return videoLearnTime;
    }

    /**
     * Returns lastLearnTime, the time progress was last updated, under the name the document
     * resource model also uses.
     */
    public long getLastLearnedTimestamp() {
        return lastLearnTime;
    }

    // 加密视频只取FLV视频源;否则优先取FLV视频源,没有就用MP4视频源
    private String getSDVideoUrl() {
        // The fallback choice is made on the raw fields and normalization comes after it; e.g. an
        // unencrypted video with flvSdUrl "" and mp4SdUrl set returns normalizeUrl(mp4SdUrl).
        return encrypt ? UrlUtil.normalizeUrl(flvSdUrl) : UrlUtil.normalizeUrl(getNotEmpty(flvSdUrl, mp4SdUrl));
    }

    /**
     * Applies the same source rule as the SD variant to the HD fields; its result feeds
     * getHighQualityVideoUrl.
     */
    private String getHDVideoUrl() {
        return encrypt ? UrlUtil.normalizeUrl(flvHdUrl) : UrlUtil.normalizeUrl(getNotEmpty(flvHdUrl, mp4HdUrl));
    }

    /**
     * The super-HD counterpart, used only as the fallback when the HD choice is empty.
     */
    private String getSHDVideoUrl() {
        return encrypt ? UrlUtil.normalizeUrl(flvShdUrl) : UrlUtil.normalizeUrl(getNotEmpty(flvShdUrl, mp4ShdUrl));
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

/*
 * Process-wide entry point for on-demand playback. It holds one eagerly created client and one
 * Config. init must run before create, because create passes the stored app configuration to each
 * new VideoOnDemand. The client also stores the video secret and the selected CDN line, and offers
 * key-versioned decryption.
 */
package com.netease.edu.player.resources.service;

import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.framework.app.IConfigurations;

/**
 * 点播服务客户端：创建点播资源，保存播放相关设置（清晰度、CDN线路、视频签名密钥）
 */
public class OnDemandClient {

    private static OnDemandClient instance = new OnDemandClient();

    private static Config config = new Config();

    private IConfigurations appConfig;

    private String videoSecret;

    private int cdnPoint;

    public static OnDemandClient getInstance() {
        return instance;
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * 点播资源向 appConfig 的主站 host 请求
     */
    public void init(IConfigurations appConfig) {
        this.appConfig = appConfig;
    }

    public static <T extends IOnDemand> T create(Class<T> type, long contentId, String signature) {
        // Always builds a VideoOnDemand. type.cast throws ClassCastException when that class is
        // not assignable to T. Before init, the app configuration passed here is null.
        return type.cast(new VideoOnDemand(instance.appConfig, contentId, signature));
    }

    /**
     * 用对应版本的视频密钥解密服务返回的加密数据
     */
    public static Object decrypt(String data, String keyVersion) throws Exception {
        // keyVersion must be a decimal integer: "2" passes 2 on, while "v2" makes Integer.parseInt
        // throw NumberFormatException before any decryption.
        return ConfidentialDataDto.fromDecryptData(data, Integer.parseInt(keyVersion));
    }

    public void setVideoSecret(String videoSecret) {
        this.videoSecret = videoSecret;
    }

    public String getVideoSecret() {
        return videoSecret;
    }

    /**
     * 切换之后加载使用的CDN线路，切换了线路返回true
     */
    public boolean setCdnPoint(int position) {
        // Compares before assigning: with the line at 0, setCdnPoint(1) returns true, and a second
        // setCdnPoint(1) returns false.
        boolean changed = cdnPoint != position;
        cdnPoint = position;
        return changed;
    }

    public static class Config {

        private int rate;

        /**
         * 之后加载使用的清晰度
         */
        public void setRate(int rate) {
            this.rate = rate;
        }
    }
}

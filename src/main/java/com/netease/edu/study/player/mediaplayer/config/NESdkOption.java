package com.netease.edu.study.player.mediaplayer.config;

import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * 每次初始化视频 SDK 时使用的选项
 */
public class NESdkOption {

    public static final NESdkOption instance = new NESdkOption();

    /**
     * SDK 日志转给宿主，null 时不转
     */
    public NELivePlayer.OnLogListener logListener;
}

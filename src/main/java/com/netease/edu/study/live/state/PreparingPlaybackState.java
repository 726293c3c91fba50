package com.netease.edu.study.live.state;

/**
 * 直播已结束，回放尚未生成
 */
public class PreparingPlaybackState extends FinishedState {
}

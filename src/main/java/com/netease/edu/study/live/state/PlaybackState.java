package com.netease.edu.study.live.state;

/**
 * 直播已结束，可以看回放
 */
public class PlaybackState extends FinishedState {
}

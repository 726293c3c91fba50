package com.netease.edu.study.live.state;

/**
 * 直播即将开始（30 分钟内）
 */
public class WaitingState extends AbstractState {
}

package com.netease.edu.study.live.state;

/**
 * 直播已结束的状态
 */
public abstract class FinishedState extends AbstractState {
}

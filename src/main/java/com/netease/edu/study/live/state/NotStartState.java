package com.netease.edu.study.live.state;

/**
 * 直播未开始，距开始超过 30 分钟
 */
public class NotStartState extends AbstractState {
}

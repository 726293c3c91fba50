package com.netease.edu.study.live.state;

/**
 * 直播间不存在（已删除）
 */
public class NotExistState extends AbstractState {
}

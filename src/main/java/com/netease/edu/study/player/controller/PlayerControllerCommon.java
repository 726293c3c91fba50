/*
 * Adds no behavior to PlayerControllerBase; the constructor only accepts a PlayerDataGroupCommon.
 */
package com.netease.edu.study.player.controller;

import com.netease.edu.study.player.data.PlayerDataGroupCommon;

/**
 * 通用视频（按地址播放）的播放控制器
 */
public class PlayerControllerCommon extends PlayerControllerBase {

    public PlayerControllerCommon(PlayerDataGroupCommon dataGroup) {
        super(dataGroup);
    }
}

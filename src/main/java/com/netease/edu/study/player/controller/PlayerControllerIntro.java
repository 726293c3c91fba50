/*
 * Adds no behavior to PlayerControllerBase; the constructor only accepts a PlayerDataGroupIntro.
 */
package com.netease.edu.study.player.controller;

import com.netease.edu.study.player.data.PlayerDataGroupIntro;

/**
 * 课程宣传视频的播放控制器
 */
public class PlayerControllerIntro extends PlayerControllerBase {

    public PlayerControllerIntro(PlayerDataGroupIntro dataGroup) {
        super(dataGroup);
    }
}

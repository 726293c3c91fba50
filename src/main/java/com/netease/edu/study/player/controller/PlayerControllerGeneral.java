/*
 * Adds no behavior to PlayerControllerBase; the constructor only accepts a lesson data group
 * (PlayerDataGroupLesson).
 */
package com.netease.edu.study.player.controller;

import com.netease.edu.study.player.data.PlayerDataGroupLesson;

/**
 * General 课程课时（视频、文档、讨论）的播放控制器
 */
public class PlayerControllerGeneral extends PlayerControllerBase {

    public PlayerControllerGeneral(PlayerDataGroupLesson dataGroup) {
        super(dataGroup);
    }
}

/*
 * Adds no behavior to PlayerControllerBase; the constructor only accepts a PlayerDataGroupLesson.
 */
package com.netease.edu.study.player.controller;

import com.netease.edu.study.player.data.PlayerDataGroupLesson;

/**
 * Yoc 课程课时（视频、文档、富文本）的播放控制器
 */
public class PlayerControllerYoc extends PlayerControllerBase {

    public PlayerControllerYoc(PlayerDataGroupLesson dataGroup) {
        super(dataGroup);
    }
}

/*
 * Queries every player data group answers; the intro group's getLength returns 0.
 */
package com.netease.edu.study.player.data;

/**
 * 播放界面绑定的数据
 */
public interface PlayerData {

    /**
     * 播放内容的 id：视频、文档或讨论帖
     */
    long getLength();

    boolean isVideoPrepared();
}

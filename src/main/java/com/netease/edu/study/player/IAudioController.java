package com.netease.edu.study.player;

/**
 * 音频课的播放控制句柄，音频连接后交给宿主在后台控制播放
 */
public interface IAudioController {
}

/*
 * Callback telling a live room that another room took its resources.
 */
package com.netease.edu.study.live.module;

/**
 * 直播间资源（聊天室、播放）同一时间只由一个直播间使用；被别的直播间占用时回调
 */
public interface LiveResourceObserver {

    void onResourceCleared();
}

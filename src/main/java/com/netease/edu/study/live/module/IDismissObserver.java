/*
 * Callback for when a live room is closed; LiveInstance keeps a set of these.
 */
package com.netease.edu.study.live.module;

/**
 * 直播间被关闭
 */
public interface IDismissObserver {

    void dismiss();
}

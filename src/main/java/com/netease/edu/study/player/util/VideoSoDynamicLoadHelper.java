/*
 * Eager singleton that always reports the decoding library as loaded and accepts listeners without
 * keeping them, so no listener is ever called.
 */
package com.netease.edu.study.player.util;

/**
 * 视频解码库的加载状态。本应用的解码库随安装包提供，不需要运行时下载
 */
public class VideoSoDynamicLoadHelper {

    private static VideoSoDynamicLoadHelper instance = new VideoSoDynamicLoadHelper();

    public static VideoSoDynamicLoadHelper getInstance() {
        return instance;
    }

    public boolean isSoLoaded() {
        return true;
    }

    /**
     * 解码库已随安装包就绪，不会再有下载进度，监听者无需保存
     */
    public void addListener(Listener listener) {
    }

    public interface Listener {
    }
}

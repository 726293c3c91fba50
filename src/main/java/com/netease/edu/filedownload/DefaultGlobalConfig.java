/*
 * Supplies defaults that subclasses override: mobile download allowed, three concurrent tasks, and
 * three concurrent segments per m3u8 task.
 */
package com.netease.edu.filedownload;

/**
 * 下载库的全局配置，应用继承后按需覆盖
 */
public class DefaultGlobalConfig {

    /**
     * 是否允许用移动网络下载
     */
    public boolean isAllowMobileDownload() {
        return true;
    }

    /**
     * 同时下载的任务数（1 到 3）
     */
    public int getMaxThreadCount() {
        return 3;
    }

    /**
     * 一个 m3u8 任务同时下载的分片数
     */
    public int getThreadCount() {
        return 3;
    }
}

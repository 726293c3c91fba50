/*
 * Immutable event posted on the library bus when the service link changes; FileDownloadInstance
 * acts only on status 1.
 */
package com.netease.edu.filedownload.internal.event;

/**
 * 下载服务连接变化，status：1 已连接，2 已断开
 */
public class DownloadServiceConnectChangedEvent {

    private final int status;

    public DownloadServiceConnectChangedEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

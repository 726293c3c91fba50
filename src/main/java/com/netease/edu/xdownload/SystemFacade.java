/*
 * Lists the system calls the download code goes through.
 */
package com.netease.edu.xdownload;

import android.content.Intent;

/**
 * 下载模块用到的系统调用
 */
public interface SystemFacade {

    /**
     * 取消id为下载id的通知
     */
    void cancelNotification(long id);

    void sendBroadcast(Intent intent);
}

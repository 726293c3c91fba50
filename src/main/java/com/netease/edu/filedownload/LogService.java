/*
 * Logging hooks the app supplies; each message carries a caller-chosen tag.
 */
package com.netease.edu.filedownload;

/**
 * 应用提供的日志输出
 */
public interface LogService {

    void debug(String TAG, String msg);

    void warn(String TAG, String msg);
}

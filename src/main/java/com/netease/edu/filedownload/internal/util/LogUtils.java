/*
 * Sends library log lines to the host's log service when FileDownloadInstance has one, and
 * otherwise to Android Log under one tag. Debug lines appear only after setEnabled(true). Error
 * lines are always written, at warning level.
 */
package com.netease.edu.filedownload.internal.util;

import android.util.Log;

import com.netease.edu.filedownload.LogService;
import com.netease.edu.filedownload.internal.FileDownloadInstance;

/**
 * 下载库的日志：有 args 时 msg 为格式串；交给应用的 LogService，没有时输出到 Log。debug 日志默认关闭
 */
public class LogUtils {

    private static final String TAG = "FileDownload";

    /**
     * Volatile, so a switch made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void debug(String msg, Object... args) {
        if (enabled) {
            // Formatting is skipped when there are no args, so debug("50%") prints 50% unchanged
            // instead of failing as a format string.
            String text = args.length == 0 ? msg : FileDownloadUtils.formatString(msg, args);
            LogService logService = FileDownloadInstance.getInstance().getLogService();
            if (logService != null) {
                logService.debug(TAG, text);
            } else {
                Log.d(TAG, text);
            }
        }
    }

    public static void error(String msg, Object... args) {
        String text = args.length == 0 ? msg : FileDownloadUtils.formatString(msg, args);
        LogService logService = FileDownloadInstance.getInstance().getLogService();
        if (logService != null) {
            logService.warn(TAG, text);
        } else {
            Log.w(TAG, text);
        }
    }
}

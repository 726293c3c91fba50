package com.netease.loginapi;

import android.content.Context;
import android.util.Log;

import com.netease.loginapi.util.LogDump;

/**
 * 日志相关，属于内部使用
 */
public class NELog {

    static Context getContext() {
        return SdkController.getInstance().getAppContext();
    }

    /**
     * The exception line, then one line per frame. Causes and suppressed exceptions are not
     * included.
     */
    public static String stackTraceToString(Throwable t) {
        StringBuilder builder = new StringBuilder();
        builder.append(t.toString()).append("\n");
        for (StackTraceElement e: t.getStackTrace()) {
            builder.append(e.toString()).append("\n");
        }
        return builder.toString();
    }

    /**
     * 调试日志，当前不输出
     */
    public static void debugLog(String tag, String content) {
    }

    /**
     * 错误日志
     */
    public static void logError(String tag, String content) {
        if (NEConfig.logEnabled) {
            Log.e(tag, content);
        }
        LogDump.getInstance(getContext()).log(tag, content);
    }

}

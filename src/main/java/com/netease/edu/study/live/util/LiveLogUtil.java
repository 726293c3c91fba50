/*
 * Forwards debug, info and warn lines to the app log, prefixing every tag with "Live_", so tag
 * "Player" is written as "Live_Player".
 */
package com.netease.edu.study.live.util;

import com.netease.framework.log.NTLog;

/**
 * 直播日志：写入应用日志，标签前加 "Live_" 以便从日志中挑出直播间的记录
 */
public class LiveLogUtil {

    private static final String PREFIX = "Live_";

    public static void debug(String tag, String msg) {
        NTLog.debug(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        NTLog.info(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        NTLog.warn(PREFIX + tag, msg);
    }
}

/*
 * Writes a formatted error line with category, source and user id to NTLog.
 */
package com.netease.framework.util;

import com.netease.framework.log.NTLog;

/**
 * 记录需要排查的业务异常（写入应用日志，随日志上报）
 */
public class BugReportUtil {

    public static void report(String category, String source, String userId) {
        NTLog.error("BugReportUtil", "[" + category + "] " + source + " user=" + userId);
    }
}

/* Stands in for a missing part of the video SDK: the SDK log file's name. */
package com.netease.neliveplayer.proxy.log.core.util;

public class FileNameUtil {
    public static String getFileName(String dir) {
        return "player_log.log";
    }

    public static boolean isLogFile(String name) {
        return name != null && name.endsWith(".log");
    }
}

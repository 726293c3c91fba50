package com.netease.edu.xdownload;

import android.util.Log;

/**
 * 下载模块的日志开关：adb shell setprop log.tag.XDownloadManager VERBOSE 打开详细日志
 */
public class Constants {

    public static final boolean LOG_VERBOSE = Log.isLoggable("XDownloadManager", Log.VERBOSE);
}

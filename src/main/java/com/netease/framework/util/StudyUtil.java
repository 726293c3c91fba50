/*
 * Gathers the application details passed to the statistics tracker: a fixed app key, the version
 * name and release channel read through ManifestUtils, and the application label.
 */
package com.netease.framework.util;

import android.content.Context;

/**
 * 统计（DATracker）等处所需的应用信息
 */
public class StudyUtil {

    // 统计平台分配给本应用的 AppKey
    private static final String TRACKER_APP_KEY = "YOUR_TRACKER_APP_KEY";

    /**
     * Returns the same constant for every context.
     */
    public static String getTrackerAppKey(Context context) {
        return TRACKER_APP_KEY;
    }

    /**
     * 应用的 versionName
     */
    public static String getTrackerVersion(Context context) {
        return ManifestUtils.getVersionName(context);
    }

    /**
     * 发布渠道
     */
    public static String getChannel(Context context) {
        return ManifestUtils.getChannel(context);
    }

    /**
     * 应用名称（application label），用作安装包文件名
     */
    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence that may carry styling; toString reduces it to plain
        // text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

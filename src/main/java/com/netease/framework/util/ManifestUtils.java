/*
 * Reads the app's own package data from PackageManager: version name and code from PackageInfo,
 * and channel or flag values from the application's meta-data Bundle. Each getter falls back to
 * "", 0 or false when the lookup fails or the entry is missing, so the String getters never return
 * null. getMetaData is package-private so that ManifestDIParser can share it.
 */
package com.netease.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.framework.log.NTLog;

/**
 * 读取清单文件中的版本号与 application 的 meta-data
 */
public class ManifestUtils {

    private static final String TAG = "ManifestUtils";

    /** 渠道号所在的 meta-data 名 */
    private static final String CHANNEL_KEY = "CHANNEL";

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getChannel(Context context) {
        Bundle metaData = getMetaData(context);
        // Uses get rather than getString because a purely numeric manifest value is stored in the
        // Bundle as an Integer. toString turns 1001 into "1001".
        Object channel = metaData == null ? null : metaData.get(CHANNEL_KEY);
        return channel == null ? "" : channel.toString();
    }

    public static boolean getBooleanMetaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // getBoolean also returns the default false when the key holds another type, such as the
        // string "true".
        return metaData != null && metaData.getBoolean(key, false);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // NameNotFoundException is a checked exception of this API. It maps to null here, and
            // the getters above turn that null into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            NTLog.error(TAG, e.getMessage());
            return null;
        }
    }

    static Bundle getMetaData(Context context) {
        try {
            // Without GET_META_DATA, ApplicationInfo.metaData is left null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            NTLog.error(TAG, e.getMessage());
            return null;
        }
    }
}

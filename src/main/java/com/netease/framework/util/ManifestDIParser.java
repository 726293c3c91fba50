/*
 * Resolves an implementation class at run time from the application's meta-data, read through
 * ManifestUtils.getMetaData, and instantiates it by reflection. The caller names only the
 * interface type, and every failure comes back as a logged null rather than an exception.
 */
package com.netease.framework.util;

import android.os.Bundle;

import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;

/**
 * 清单文件依赖注入：模块以接口全名为 key 声明
 * {@code <meta-data android:name="接口全名" android:value="实现类全名" />}，
 * 这里按 key 取出实现类名并用无参构造器创建实例。
 */
public class ManifestDIParser {

    private static final String TAG = "ManifestDIParser";

    /**
     * 没有声明、类不存在、不是 type 的实现或无法实例化时返回 null
     */
    public static <T> T getImplementation(String key, Class<T> type) {
        Bundle metaData = ManifestUtils.getMetaData(BaseApplication.getInstance());
        // metaData is null when the application declares no meta-data or the package lookup
        // failed.
        String className = metaData == null ? null : metaData.getString(key);
        if (className == null || className.length() == 0) {
            NTLog.warn(TAG, "no meta-data for " + key);
            return null;
        }
        try {
            // The name is trimmed so surrounding whitespace still resolves. A no-arg constructor
            // is required. type.cast throws ClassCastException for an unrelated class, which the
            // catch also turns into null.
            return type.cast(Class.forName(className.trim()).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            NTLog.error(TAG, "cannot create " + className + " for " + key + ": " + e);
            return null;
        }
    }
}

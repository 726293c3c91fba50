/*
 * Reports debug mode from the FLAG_DEBUGGABLE bit of the running application's ApplicationInfo.
 */
package com.netease.framework.util;

import android.content.pm.ApplicationInfo;

import com.netease.framework.app.BaseApplication;

/**
 * 调试配置：debuggable 构建（debug 版本）为调试模式
 */
public class DebugConfig {

    public static boolean isDebug() {
        return (BaseApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

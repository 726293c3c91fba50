/*
 * Keeps the hidden test entry callable, but it only writes an info log line.
 */
package com.netease.edu.study.enterprise.test;

import android.content.Context;

import com.netease.framework.log.NTLog;

/**
 * 主界面隐藏的测试入口。本版本不带测试页面，只记日志。
 */
public class TestUtil {

    public static void launchTestActivity(Context context) {
        NTLog.info("TestUtil", "no test screen in this build");
    }
}

/*
 * Version data sent by the server decides the upgrade prompt. getAppUpgradeType compares the
 * running version with the newest and lowest supported versions, segment by segment as numbers.
 * check always accepts the model.
 */
package com.netease.edu.model.app;

import android.text.TextUtils;

import com.netease.framework.model.LegalModel;

/**
 * 服务器返回的 Android 客户端版本信息
 */
public class AppVersionInfo implements LegalModel {

    /** 升级弹窗标题 */
    public String title;

    /** 新版本说明 */
    public String depict;

    /** 新版本 apk 地址 */
    public String apkUrl;

    /** 最新版本号 */
    public String newestSupportVersion;

    /** 最低可用版本号，低于它必须升级 */
    public String lowestSupportVersion;

    /** 启动时是否提示升级 */
    public boolean remind;

    /** 0 应用内下载，1 浏览器打开 apkUrl */
    private int upgradeMode;

    public int getUpgradeMode() {
        return upgradeMode;
    }

    /**
     * 61441 强制升级，61443 提示升级，61442 可升级但不主动提示，0 已是最新
     */
    public int getAppUpgradeType(String currentVersion) {
        // No apk url, or a current version at or above the newest, means no upgrade. For example,
        // current "3.2" against newest "3.2.0" compares equal and gives 0.
        if (TextUtils.isEmpty(apkUrl) || compareVersion(currentVersion, newestSupportVersion) >= 0) {
            return 0;
        }
        // For example, current "2.9.1" against lowest "3.0" compares 2 < 3 and is forced (61441).
        // Above the lowest, remind picks 61443 or 61442.
        if (compareVersion(currentVersion, lowestSupportVersion) < 0) {
            return 61441;
        }
        return remind ? 61443 : 61442;
    }

    /**
     * 按 "." 分段逐段比较数字，缺少的段按 0 计；空版本号视为最低
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = TextUtils.isEmpty(v1) ? new String[0] : v1.split("\\.");
        String[] b = TextUtils.isEmpty(v2) ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A segment that is not a number counts as 0, so "3.1-beta" compares as 3.0 because
            // "1-beta" fails to parse.
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean check() {
        return true;
    }
}

/*
 * Caches the device id from PlatformUtil. init reads it eagerly, and getDeviceId reads it on first
 * use if init has not run.
 */
package com.netease.framework.common;

import android.content.Context;

import com.netease.framework.util.PlatformUtil;

/**
 * 应用通用参数（设备 id 等），启动时初始化
 */
public class AppGeneralParams {

    private static AppGeneralParams instance;

    private String deviceId;

    public static synchronized AppGeneralParams getInstance() {
        if (instance == null) {
            instance = new AppGeneralParams();
        }
        return instance;
    }

    /**
     * 启动时读取设备 id（upgrade：是否为升级后首次启动，目前没有依赖它的参数）
     */
    public void init(boolean upgrade, Context context) {
        // upgrade is unused; each call to init reads the id again.
        deviceId = PlatformUtil.getDeviceId(context);
    }

    public String getDeviceId(Context context) {
        // A null result is fetched again on the next call.
        if (deviceId == null) {
            deviceId = PlatformUtil.getDeviceId(context);
        }
        return deviceId;
    }
}

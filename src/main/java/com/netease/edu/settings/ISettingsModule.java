/*
 * Entry point that other modules call to open the settings screen, on top of the framework module
 * contract.
 */
package com.netease.edu.settings;

import android.content.Context;

import com.netease.framework.module.IModule;

/**
 * 设置模块对外接口
 */
public interface ISettingsModule extends IModule {

    void launchSetting(Context context);
}

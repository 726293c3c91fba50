/*
 * Services the settings module takes from the host: its config, the cached account, and language
 * switching followed by a relaunch of settings.
 */
package com.netease.edu.settings;

import android.content.Context;

import com.netease.edu.model.member.AccountData;

/**
 * 设置模块对宿主的依赖，由宿主实现后交给 SettingsModuleImpl
 */
public interface ISettingsScope {

    ISettingsConfig getConfig();

    /**
     * 上次登录缓存的账号，帐号详情页取不到个人信息时显示
     */
    AccountData getLastLoginAccountData();

    void switchI18nLanguageType(String type);

    String getI18nLanguageType();

    /**
     * 切换语言后重新进入设置页
     */
    void reLaunchSettings(Context context);
}

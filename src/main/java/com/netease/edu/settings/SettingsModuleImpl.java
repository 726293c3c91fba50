/*
 * Settings module entry point. Building it stores the host scope in SettingsInstance, so it must
 * be built before any settings screen reads the scope. launchSetting only starts ActivitySettings.
 */
package com.netease.edu.settings;

import android.content.Context;

import com.netease.edu.settings.activity.ActivitySettings;

public class SettingsModuleImpl implements ISettingsModule {

    public SettingsModuleImpl(ISettingsScope scope) {
        SettingsInstance.getInstance().setScope(scope);
    }

    @Override
    public void launchSetting(Context context) {
        ActivitySettings.start(context);
    }
}

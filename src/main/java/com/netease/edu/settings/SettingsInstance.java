package com.netease.edu.settings;

/**
 * 设置模块的进程内单例，保存宿主交给 SettingsModuleImpl 的 scope
 */
public class SettingsInstance {

    private static SettingsInstance instance;

    private ISettingsScope configProvider;

    private SettingsInstance() {
    }

    public static synchronized SettingsInstance getInstance() {
        if (instance == null) {
            instance = new SettingsInstance();
        }
        return instance;
    }

    public ISettingsScope getConfigProvider() {
        return configProvider;
    }

    void setConfigProvider(ISettingsScope configProvider) {
        this.configProvider = configProvider;
    }
}

/*
 * Lazily created holder for the settings scope. getScope returns null until SettingsModuleImpl's
 * constructor stores one, and each later construction replaces it.
 */
package com.netease.edu.settings;

/**
 * 设置模块的进程内单例，保存宿主交给 SettingsModuleImpl 的 scope
 */
public class SettingsInstance {

    private static SettingsInstance instance;

    private ISettingsScope scope;

    private SettingsInstance() {
    }

    public static synchronized SettingsInstance getInstance() {
        if (instance == null) {
            instance = new SettingsInstance();
        }
        return instance;
    }

    public ISettingsScope getScope() {
        return scope;
    }

    /**
     * Package-private, so only code in this package can set the scope.
     */
    void setScope(ISettingsScope scope) {
        this.scope = scope;
    }
}

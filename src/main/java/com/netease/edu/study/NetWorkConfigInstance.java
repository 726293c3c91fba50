/*
 * Lazily created singleton that holds the app's network configuration and a cached copy of its
 * current token pair. setConfigurations stores the configuration and reads the token pair
 * immediately. It must run before refresh or getUserAgent, which both use the stored
 * configuration; getUserInfo returns null until it has run.
 */
package com.netease.edu.study;

import android.util.Pair;

import com.netease.framework.app.BaseApplication;
import com.netease.framework.util.ManifestUtils;

/**
 * 请求层使用的网络配置，由应用启动时设置
 */
public class NetWorkConfigInstance {

    private static NetWorkConfigInstance instance;

    private INetConfigurations configurations;
    private Pair<String, String> userInfo;

    public static synchronized NetWorkConfigInstance getInstance() {
        if (instance == null) {
            instance = new NetWorkConfigInstance();
        }
        return instance;
    }

    public void setConfigurations(INetConfigurations configurations) {
        this.configurations = configurations;
        refresh();
    }

    public INetConfigurations getConfig() {
        return configurations;
    }

    /**
     * 登录用户或 token 变化后重新读取当前用户
     */
    public void refresh() {
        // Until this runs again, getUserInfo keeps returning the pair read last time.
        userInfo = configurations.getTokenPair();
    }

    /**
     * 最近一次读取的当前用户，first 为用户 id
     */
    public Pair<String, String> getUserInfo() {
        return userInfo;
    }

    /**
     * 产品名与版本，如 "study_enterprise/2.3.0"
     */
    public String getUserAgent() {
        // The version name comes from the application's manifest through ManifestUtils and is read
        // on each call.
        return configurations.getProductName() + "/" + ManifestUtils.getVersionName(BaseApplication.getInstance());
    }
}

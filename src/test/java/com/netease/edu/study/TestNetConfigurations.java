/*
 * Network configuration for tests that sends requests to a given backend address with no signed-in
 * user. The token pair is null on both sides and the error handler is null. The product name,
 * language and token key are fixed.
 */
package com.netease.edu.study;

import android.util.Pair;

import com.netease.edu.study.base.IRequestErrorHandler;

/**
 * 测试用网络配置：请求发往给定的后台地址（后台替身），没有登录用户
 */
public class TestNetConfigurations implements INetConfigurations {

    private final String serverAddress;

    public TestNetConfigurations(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    @Override
    public Pair<String, String> getTokenPair() {
        // Both parts are null because there is no signed-in user.
        return new Pair<String, String>(null, null);
    }

    @Override
    public IRequestErrorHandler getRequestErrorHandler() {
        return null;
    }

    @Override
    public String getServerAddress() {
        return serverAddress;
    }

    @Override
    public String getProductName() {
        return "test";
    }

    @Override
    public String getLanguage() {
        return "zh";
    }

    @Override
    public String getTokenKey() {
        return "token";
    }
}

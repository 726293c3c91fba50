/*
 * Singleton holding an injected IConfigurations next to two fixed key strings. getAppConfig
 * returns null until setConfigurations runs, and the key getters return the constants as they are.
 */
package com.netease.framework.app;

/**
 * 全局业务配置与视频解密密钥
 */
public class ConfigurationInstance {

    /**
     * 视频解密密钥（AES，16 字节），发布时替换为真实值
     */
    private static final String VIDEO_KEY = "YOUR_VIDEO_KEY16";
    private static final String TEST_VIDEO_KEY = "YOUR_TEST_KEY_16";

    /**
     * Created lazily under the class lock.
     */
    private static ConfigurationInstance instance;

    private IConfigurations configurations;

    public static synchronized ConfigurationInstance getInstance() {
        if (instance == null) {
            instance = new ConfigurationInstance();
        }
        return instance;
    }

    public void setConfigurations(IConfigurations configurations) {
        this.configurations = configurations;
    }

    public IConfigurations getAppConfig() {
        return configurations;
    }

    public String getVideoKey() {
        return VIDEO_KEY;
    }

    public String getTestVideoKey() {
        return TEST_VIDEO_KEY;
    }
}

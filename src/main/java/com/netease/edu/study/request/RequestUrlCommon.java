/*
 * Joins a path to a server base URL built by UrlUtil from the configured host or a given host.
 */
package com.netease.edu.study.request;

import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.framework.util.UrlUtil;

/**
 * 拼接接口地址
 */
public class RequestUrlCommon {

    /**
     * 配置的服务器地址加上 path，如 "10.0.0.1:8080" 与 "/home/v1" 得到 "http://10.0.0.1:8080/home/v1"
     */
    public static String buildUrl(String path) {
        return buildUrl(path, NetWorkConfigInstance.getInstance().getConfig().getServerAddress());
    }

    public static String buildUrl(String path, String host) {
        return UrlUtil.buildBaseUrl(host) + path;
    }
}

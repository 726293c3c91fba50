/*
 * Builds full request URLs by joining a host with a path: buildUrl uses the HTTP host and
 * buildBgpUrl the HTTPS host.
 */
package com.netease.loginapi.http.impl;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.http.URLBuilder;

// 系统属性 ursdk.host (如 http://127.0.0.1:端口) 设置时, 两种地址都改用它 (本地的登录服务替身)
public class DefaultUrlBuilder implements URLBuilder {
    public static String joinUrl(String host, String url) {
        return host + ((url == null || url.startsWith("/")) ?
                url : "/" + url);
    }

    @Override
    public String buildUrl(String urlPath) {
        return joinUrl(System.getProperty("ursdk.host", NEConfig.httpHost), urlPath);
    }

    @Override
    public String buildBgpUrl(String urlPath) {
        return joinUrl(System.getProperty("ursdk.host", NEConfig.httpsHost), urlPath);
    }
}

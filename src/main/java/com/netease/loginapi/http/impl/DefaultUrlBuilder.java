package com.netease.loginapi.http.impl;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.http.URLBuilder;

public class DefaultUrlBuilder implements URLBuilder {
    public static String joinUrl(String host, String url) {
        // Adds a slash only when missing: ("h", "a") and ("h", "/a") both give "h/a". A null path
        // yields the host followed by "null".
        return host + ((url == null || url.startsWith("/")) ?
                url : "/" + url);
    }

    @Override
    public String buildUrl(String urlPath) {
        return joinUrl(NEConfig.httpHost, urlPath);
    }

    @Override
    public String buildBgpUrl(String urlPath) {
        return joinUrl(NEConfig.httpsHost, urlPath);
    }
}

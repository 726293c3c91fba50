/*
 * Edits URLs by plain index searches. Scheme handling looks for the first "://", and the query is
 * everything after the first '?'. That query is split on '&' into pairs, each named by the text
 * before its first '='. ensureScheme and buildBaseUrl route through replaceScheme, and getParam
 * and removeParam share the same pair splitting, so a name matches only when it is exactly equal,
 * including case.
 */
package com.netease.framework.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 直接按字符串处理 url 的查询参数：参数值原样读写，不做编码或解码，也不处理 "#" 片段
 */
public class UrlUtil {

    /**
     * 没有 scheme 的 url 补上 http，例如 "//a.com/b" 和 "a.com/b" 都得到 "http://a.com/b"
     */
    public static String ensureScheme(String url) {
        return url.contains("://") ? url : replaceScheme(url, "http");
    }

    /**
     * 换成给定的 scheme，例如 "https://a.com/b" 与 "http" 得到 "http://a.com/b"
     */
    public static String replaceScheme(String url, String scheme) {
        int index = url.indexOf("://");
        // There are three cases. When "://" is present, the old scheme is dropped. A leading "//"
        // is protocol-relative and only the slashes are removed. Otherwise the whole string is
        // kept as host and path.
        String rest = index >= 0 ? url.substring(index + 3) : (url.startsWith("//") ? url.substring(2) : url);
        return scheme + "://" + rest;
    }

    /**
     * 站点域名对应的根地址，例如 "a.com" 得到 "http://a.com"
     */
    public static String buildBaseUrl(String domain) {
        return ensureScheme(domain);
    }

    /**
     * 原查询串整体换成 query，例如 ("http://a.com/v?x=1&ak=2", "ak=2") 得到 "http://a.com/v?ak=2"
     */
    public static String replaceQuery(String url, String query) {
        int start = url.indexOf('?');
        return (start < 0 ? url : url.substring(0, start)) + "?" + query;
    }

    /**
     * 在末尾追加参数；value 为空时只追加参数名，例如 ("a.jpg", "imageView", "") 得到 "a.jpg?imageView"
     */
    public static String addParam(String url, String key, String value) {
        String param = TextUtils.isEmpty(value) ? key : key + "=" + value;
        // The separator depends on whether any '?' is present: ("a.jpg?x=1", "w", "10") gives
        // "a.jpg?x=1&w=10".
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + param;
    }

    /**
     * 没有该参数时返回 null，只有参数名时返回 ""
     */
    public static String getParam(String url, String key) {
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            // A limit of 2 keeps later '=' signs inside the value: "t=a=b" yields the name "t" and
            // the value "a=b".
            String[] nameValue = pair.split("=", 2);
            if (nameValue[0].equals(key)) {
                // When a name repeats, the first matching pair wins.
                return nameValue.length > 1 ? nameValue[1] : "";
            }
        }
        return null;
    }

    /**
     * 去掉所有名为 key 的参数，查询串因此为空时连同 "?" 一起去掉
     */
    public static String removeParam(String url, String key) {
        int start = url.indexOf('?');
        if (start < 0) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (String pair : url.substring(start + 1).split("&")) {
            if (!pair.split("=", 2)[0].equals(key)) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(pair);
            }
        }
        return query.length() == 0 ? url.substring(0, start) : url.substring(0, start + 1) + query;
    }

    /**
     * null 返回 ""，其余去掉首尾空白
     */
    public static String normalizeUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /**
     * 保留两位小数，例如 99 得到 "99.00"
     */
    public static String formatPrice(float price) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale, so 3.5f gives
        // "3.50".
        return String.format(Locale.US, "%.2f", price);
    }
}

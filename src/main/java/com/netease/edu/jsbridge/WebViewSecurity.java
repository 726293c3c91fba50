/*
 * Hardens a WebView in two ways. It removes three named JavaScript interfaces, and it stops pages
 * loaded from file URLs from reading other files or other origins.
 */
package com.netease.edu.jsbridge;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 安全设置：移除系统遗留的可被页面利用的js接口，禁止 file 页面跨源读取
 */
public class WebViewSecurity {

    public static void secure(WebView webView) {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }
}

package com.netease.edu.study.browser.core.jsbridge.jsplugin;

import android.os.Handler;

import com.netease.edu.study.browser.core.jsbridge.IJsBridge;
import com.netease.edu.study.browser.core.webview.IHybridWebView;

/**
 * Handed to a plugin through setContext; until then AbstractJsPlugin sees null and skips
 * monitoring and reload.
 */
public interface IJsPluginContext {
    /**
     * web view
     *
     * @return web view
     */
    IHybridWebView getWebView();

    /**
     * Js Bridge
     *
     * @return Js Bridge
     */
    IJsBridge getJsBridge();

    /**
     * 取主线程Handler
     *
     * @return Handler
     */
    Handler getHandler();

    /**
     * 重新加载页面
     */
    void reload();
}

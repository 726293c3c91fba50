/*
 * Hosts a hybrid web page by building the HybridWebView with its clients and routing JavaScript
 * bridge calls between the page and the registered plugins. The constructor creates each plugin
 * class from BrowserInstance's registration, puts it into pluginManager, and gives jsApi the
 * handler and jsExecutor. jsApi posts MSG_JS_CALL messages, and the handler dispatches each
 * JSMessage to a plugin by method name. Page lifecycle events come from the web view clients
 * through webViewHook and go out to the plugins. Plugins call back through pluginContext, which
 * exposes the current webView, jsBridge and handler.
 */
package com.netease.edu.study.browser.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.netease.edu.jsbridge.IJsExecutor;
import com.netease.edu.jsbridge.JSMessage;
import com.netease.edu.jsbridge.JsApi;
import com.netease.edu.study.browser.core.config.IHybridConfig;
import com.netease.edu.study.browser.core.filechooser.HybridFileChooserHelper;
import com.netease.edu.study.browser.core.filechooser.IHybridFileChooserHelper;
import com.netease.edu.study.browser.core.jsbridge.IJsBridge;
import com.netease.edu.study.browser.core.jsbridge.IJsPluginManager;
import com.netease.edu.study.browser.core.jsbridge.IWebViewHookForJsBridge;
import com.netease.edu.study.browser.core.jsbridge.JsPluginManager;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.IJsPlugin;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.IJsPluginContext;
import com.netease.edu.study.browser.core.monitor.HybridMonitor;
import com.netease.edu.study.browser.core.webview.HybridWebChromeClient;
import com.netease.edu.study.browser.core.webview.HybridWebView;
import com.netease.edu.study.browser.core.webview.HybridWebViewClient;
import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.module.BrowserInstance;

/**
 * Hybrid组件显示部分
 */
public class HybridComponent implements IHybridComponent {

    /** 文件选择对话框工具对象 */
    private IHybridFileChooserHelper fileChooserHelper = new HybridFileChooserHelper();

    /** js api调用代理 */
    private JsApi jsApi = JsApi.getInstance();

    /** jsbridge插件管理 */
    private IJsPluginManager pluginManager = new JsPluginManager();

    /** hybrid配置对象 */
    private IHybridConfig config;

    /** 组件内显示View的接口对象 */
    private IHybridWebView webView;

    /** 主线程消息队列 */
    private Handler handler = new Handler(new Handler.Callback() {
        // The Handler is built without an explicit Looper, so this runs on the Looper of the
        // thread that constructed the component. Every message returns true, and messages with
        // other what codes are ignored.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case JsApi.MSG_JS_CALL:
                    dispatchMessage((JSMessage) msg.obj);
                    break;
            }

            return true;
        }

        // A message whose method matches no registered plugin is dropped silently, and so is one
        // that arrives after pluginManager.destroy has cleared the map.
        private void dispatchMessage(JSMessage jsMessage) {
            if (pluginManager != null) {
                IJsPlugin jsPlugin = pluginManager.getPlugin(jsMessage.method);
                if (jsPlugin != null) {
                    jsPlugin.handleMessage(jsMessage);
                }
            }
        }
    });

    /** 执行js的接口对象 */
    private IJsExecutor jsExecutor = new IJsExecutor() {
        @Override
        public void execute(String code) {
            // Code sent before createView, or after destroy clears webView, is discarded
            // rather than queued.
            if (webView != null) {
                webView.executeJs(code);
            }
        }
    };

    /** web页面调用的扩展接口对象 */
    private IJsBridge jsBridge = new IJsBridge() {
        @Override
        public void invoke(String callbackId, String data, int syncTag) {
            jsApi.invoke(callbackId, data, syncTag);
        }
    };

    /** webView额外回调接口对象 */
    private IWebViewHookForJsBridge webViewHook = new IWebViewHookForJsBridge() {

        // On every page start, plugins get onStart first and only then receive pluginContext, so
        // the context is attached again for each page load.
        @Override
        public void onPageStarted() {
            pluginManager.onPageStarted();
            pluginManager.attachContext(pluginContext);
        }

        @Override
        public void onPageFinished() {
            pluginManager.onPageFinished();
        }

        @Override
        public void dispatchEvent(String type, String errorUrl, String errorMsg) {
            pluginManager.dispatchEvent(type, errorUrl, errorMsg);
        }

        @Override
        public void onPageReady() {
            jsApi.onPageReady();      // 标记页面已就绪
            HybridMonitor.getInstance().injectMonitorScript(getWebView());      // 注入监控相关js
        }

        @Override
        public boolean isJsApiCall(String uri) {
            return jsApi.isJsApiCall(uri);
        }
    };

    /** js bridge 插件 Context */
    private IJsPluginContext pluginContext = new IJsPluginContext() {

        @Override
        public IHybridWebView getWebView() {
            return webView;
        }

        @Override
        public IJsBridge getJsBridge() {
            return jsBridge;
        }

        @Override
        public Handler getHandler() {
            return handler;
        }

        // Reloads the current page through the web view; the webView and bridge references are kept.
        @Override
        public void reload() {
            // This goes through jsExecutor, so before createView or after destroy the reload is
            // skipped silently.
            jsExecutor.execute("window.location.reload();");
        }

    };

    /**
     * The field initializers have already built handler and jsExecutor, which jsApi.init needs.
     * Each registered class is created through its no-argument constructor. Instances that are not
     * AbstractJsPlugin are skipped, and a class that fails with InstantiationException or
     * IllegalAccessException is printed and skipped without stopping the loop.
     */
    public HybridComponent() {
        BrowserInstance.getInstance().trimWebCache();
        jsApi.init(handler, jsExecutor);
        for (Class cls : BrowserInstance.getInstance().getJsPluginRegistration().getPlugins()) {
            try {
                Object obj = cls.newInstance();
                if (obj instanceof AbstractJsPlugin) {
                    pluginManager.registerPlugin((AbstractJsPlugin) obj);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View createView(Context context, IHybridConfig config) {
        this.config = config;
        // The same config goes to the view and to both clients, and the clients also get
        // webViewHook, which carries page start, finish, error and ready events to pluginManager
        // and jsApi.
        HybridWebView hybridWebView = new HybridWebView(context, this.config);
        this.webView = hybridWebView;
        HybridWebViewClient hybridWebViewClient = new HybridWebViewClient(this.config, webViewHook);
        HybridWebChromeClient hybridWebChromeClient = new HybridWebChromeClient(
                this.config, this.fileChooserHelper, webViewHook);

        hybridWebView.setWebViewClient(hybridWebViewClient);
        hybridWebView.setWebChromeClient(hybridWebChromeClient);

        return hybridWebView.getView();
    }

    @Override
    public IHybridWebView getWebView() {
        return this.webView;
    }

    @Override
    public IJsPluginManager getPluginManager() {
        return this.pluginManager;
    }

    @Override
    public void destroy() {
        // createView must have run first, because webView is dereferenced here. Clearing webView
        // makes jsExecutor drop any later code, and removing queued messages keeps plugins from
        // running after teardown. pluginManager.destroy runs last and empties the plugin map.
        webView.destroy();
        webView = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        jsApi.release();
        pluginManager.destroy();
    }

    @Override
    public boolean handleActivityResult(int resultCode, Intent data) {
        // Returns false when no file chooser callback is pending, so the caller can handle the
        // result itself.
        return fileChooserHelper.handleActivityResult(resultCode, data);
    }

}

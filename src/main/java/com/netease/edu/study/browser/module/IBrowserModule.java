/*
 * Public contract of the browser module: launching the hybrid page, building fragments and web
 * views, registering JS plugin classes and observing web view events. Nested types define the
 * plugin registry and the observer callbacks.
 */
package com.netease.edu.study.browser.module;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.framework.module.IModule;

import java.util.Set;

public interface IBrowserModule extends IModule {
    boolean launch(Context context, LaunchData launchData);

    Fragment createFragment(LaunchData launchData);

    WebView createWebView(Context context, LaunchData launchData);

    Class getActivityClass();

    public interface IJsPluginRegistration {
        IJsPluginRegistration registerPlugin(Class jsPluginClass);

        Set<Class> getPlugins();
    }

    IJsPluginRegistration getJsPluginRegistration();

    void addWebViewObserver(IWebViewObserver webViewObserver);

    void removeWebViewObserver(IWebViewObserver webViewObserver);

    /**
     * Observers are registered through addWebViewObserver. A true result from
     * shouldOverrideUrlLoading makes BrowserInstance skip the remaining observers for that URL.
     */
    interface IWebViewObserver {
        /**
         * 处理webview urlOverrideLoading的return value。
         */
        boolean shouldOverrideUrlLoading(Context context, String url, String title, String courseId, int tenantId, int pageSource);

        void onPageFinished(IHybridWebView webView, String url);

        void onPageStarted(IHybridWebView webView, String url);
        
        void onPageClosed(IHybridWebView webView, String url);
    }

    final class ShareKey {

    }
}

/*
 * Login listener that keeps the context and web view passed to setup, plus a pending URL string
 * that starts empty and is replaced through setPendingUrl.
 */
package com.netease.edu.study.browser.listener;

import android.content.Context;

import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.scope.ILoginScope;

public class LoginListenerImpl implements ILoginScope.ILoginListener {
    private String pendingUrl = "";
    private Context context;
    private IHybridWebView webView;

    public void setup(Context context, IHybridWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }
}

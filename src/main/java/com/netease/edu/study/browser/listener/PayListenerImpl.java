/*
 * Pay listener that holds the hybrid web view passed to setWebView; the field is null until that
 * call.
 */
package com.netease.edu.study.browser.listener;

import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.edu.study.browser.scope.IPayScope;

public class PayListenerImpl implements IPayScope.IPayListener {
    private IHybridWebView webView;

    public void setWebView(IHybridWebView webView) {
        this.webView = webView;
    }
}

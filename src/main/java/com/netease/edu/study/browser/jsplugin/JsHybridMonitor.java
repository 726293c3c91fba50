/*
 * Connects the page's monitoring data to HybridMonitor. On stop it has HybridMonitor request
 * statistics from the web view. The page's messages arrive in onMessage: a message of type
 * statistics with a payload is reported as statistics, and a message of type error with non-empty
 * text is reported as an error. Other types and empty payloads are dropped, as are messages that
 * arrive when there is no web view.
 */
package com.netease.edu.study.browser.jsplugin;

import android.text.TextUtils;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.core.monitor.HybridMonitor;
import com.netease.edu.study.browser.core.monitor.model.HybridMonitorModel;
import com.netease.edu.study.browser.core.webview.IHybridWebView;

/**
 * JS侧Hybrid监控
 */
public class JsHybridMonitor extends AbstractJsPlugin<HybridMonitorModel>
{
    @Override
    public void onStop() {
        super.onStop();

        if (context != null && context.getWebView() != null) {
            //请求将JS侧的统计数据上传
            HybridMonitor.getInstance().requestStatistics(context.getWebView());
        }
    }

    @Override
    public void onMessage(HybridMonitorModel message)
    {
        if (message != null && context != null && context.getWebView() != null) {
            IHybridWebView webView = context.getWebView();
            //1.统计数据上传
            if (message.getType().equals("statistics")
                && message.getStatistics() != null) {
                HybridMonitor.getInstance().reportStatistics(webView,
                    message.getStatistics());
            }
            //2.错误上传
            else if (message.getType().equals("error")
                && !TextUtils.isEmpty(message.getError())) {
                // Errors coming through this plugin are tagged with the source "js".
                HybridMonitor.getInstance().reportError(webView, "js", message.getError());
            }
        }
    }

    @Override
    public String getPluginName() {
        return "hybridMonitor";
    }

    @Override
    public Class getMessageType() {
        return HybridMonitorModel.class;
    }

    /**
     * Opts this plugin out of the base class's monitoring.
     */
    @Override
    protected boolean shouldMonitor() {
        return false;
    }

}

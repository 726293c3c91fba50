/*
 * Collects hybrid web view telemetry and sends it through Stat.track as two maps: params naming
 * the action and the view's event distinct id, plus an optional map of details. One lazily created
 * instance serves every caller, and each report method returns early when monitoring is disabled
 * or no web view is given. For page metrics, injectMonitorScript loads a script asset into the
 * page, requestStatistics asks the page to run hybridMonitor.getStatistics(), and reportStatistics
 * turns a statistics model into an event. Page URLs and loaded content are cut to a length limit
 * before sending.
 */
package com.netease.edu.study.browser.core.monitor;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.auto.Stat;
import com.netease.edu.study.browser.core.monitor.model.HybridMonitorStatisticsModel;
import com.netease.edu.study.browser.core.webview.IHybridWebView;
import com.netease.framework.util.ResourcesUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HybridMonitor {
    private static final String className = HybridMonitor.class.getName();
    private static HybridMonitor instance;
    private String monitorScript = "";
    private boolean enabled = true;

    private HybridMonitor() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static HybridMonitor getInstance() {
        if (instance == null) {
            instance = new HybridMonitor();
        }
        return instance;
    }

    public String getStatId() {
        String statId = Stat.getStatId();

        return statId;
    }

    /**
     * 向Hybrid Web页面注入监控代码
     */
    public void injectMonitorScript(IHybridWebView webView) {
        if (!enabled || webView == null) {
            return;
        }

        // The asset is read once and cached. If reading fails, the stack trace is printed, the
        // script stays empty and this call still runs it, and the next call tries the asset again.
        if (TextUtils.isEmpty(monitorScript)) {
            try {
                monitorScript = ResourcesUtils.readAsset("hybrid_monitor.js");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        webView.executeJs(monitorScript);
    }

    /**
     * 向Hybrid Web页面请求上报监控指标
     */
    public void requestStatistics(IHybridWebView webView) {
        if (!enabled || webView == null) {
            return;
        }

        webView.executeJs("hybridMonitor.getStatistics()");
    }

    public void reportWebViewCreate(IHybridWebView webView, WebSettings settings) {
        if (!enabled || webView == null) {
            return;
        }

        // Without settings the event is still sent, with an empty user agent and a cache mode of
        // -1.
        String userAgent = "";
        int cacheMode = -1;
        if (settings != null) {
            userAgent = settings.getUserAgentString();
            cacheMode = settings.getCacheMode();
        }
        Map<String, Object> actionMap = new HashMap<String, Object>(1);
        actionMap.put("userAgent", userAgent);
        actionMap.put("cacheMode", cacheMode);

        Map<String, Object> paramsMap = buildBasicParams(webView, "mob_webview_create");
        Stat.track(paramsMap, actionMap);
    }

    public void reportPageLoad(IHybridWebView webView, String loadContent) {
        if (!enabled || webView == null) {
            return;
        }

        // Content longer than 1024 characters is cut to its first 1023, so 2000 characters become
        // 1023; content of exactly 1024 characters is sent whole.
        int max = 1023;
        if (loadContent.length() > 1024) {
            loadContent = loadContent.substring(0, max);
        }
        Map<String, Object> actionMap = new HashMap<String, Object>(1);
        actionMap.put("loadContent", loadContent);
        Map<String, Object> paramsMap = buildBasicParams(webView, "mob_webpage_load");
        Stat.track(paramsMap, actionMap);
    }

    public void reportJsBridgeCall(IHybridWebView webView, String jsBridgeAction) {
        if (!enabled || webView == null) {
            return;
        }

        Map<String, Object> actionMap = new HashMap<String, Object>(1);
        actionMap.put("jsBridgeMethod", jsBridgeAction);
        // Unlike reportAction, bridge calls carry the current page URL, cut by buildActionParams.
        Map<String, Object> paramsMap = buildActionParams(webView, "mob_webpage_jsbridge", webView.getUrl());
        Stat.track(paramsMap, actionMap);
    }

    /**
     * 采集客户端的网页性能数据
     */
    public void reportStatistics(IHybridWebView webView, HybridMonitorStatisticsModel statistics) {
        if (!enabled || webView == null) {
            return;
        }

        Map<String, Object> actionMap = new HashMap<String, Object>(4);
        // Only non-empty fields are added, so missing metrics leave no empty keys.
        if (!TextUtils.isEmpty(statistics.getNavigation())) {
            actionMap.put("navigation", statistics.getNavigation());
        }
        if (!TextUtils.isEmpty(statistics.getPagePerformance())) {
            actionMap.put("pagePerformance", statistics.getPagePerformance());
        }
        if (!TextUtils.isEmpty(statistics.getResourcePerformance())) {
            // The resource count is sent only together with non-empty resource performance data.
            actionMap.put("resourceTotalCount", statistics.getResourceTotalCount());
            actionMap.put("resourcePerformance", statistics.getResourcePerformance());
        }
        // serviceWorker: 0 未知, 1 支持
        if (statistics.getServiceWorker() != 0) {
            // A value of 1 is sent as true, and any other non-zero value as false; 0 leaves the
            // key out.
            actionMap.put("serviceWorker", statistics.getServiceWorker() == 1);
        }

        // When every field was empty or zero, no event is tracked.
        if (actionMap.size() == 0) {
            return;
        }
        Map<String, Object> paramsMap = buildActionParams(webView, "mob_webpage_statistics", webView.getUrl());
        Stat.track(paramsMap, actionMap);
    }

    public void reportAction(IHybridWebView webView, String actionId) {
        if (!enabled || webView == null) {
            return;
        }

        Map<String, Object> paramsMap = buildBasicParams(webView, actionId);
        // Basic actions send only the action id and the event distinct id, with no details and no
        // page URL.
        Stat.track(paramsMap, null);
    }

    public void reportWebAction(WebView webView, String actionId, String pageUrl) {
        // The instanceof check also rejects a null view, and it ignores a plain WebView that does
        // not implement IHybridWebView.
        if (!enabled || !(webView instanceof IHybridWebView)) {
            return;
        }

        Map<String, Object> paramsMap = buildActionParams((IHybridWebView)webView, actionId, pageUrl);
        Stat.track(paramsMap, null);
    }

    public void reportError(IHybridWebView webView, String errorType, String errorMessage) {
        if (!enabled || webView == null) {
            return;
        }

        Map<String, Object> actionMap = new HashMap<String, Object>(2);
        actionMap.put("errorType", errorType);
        actionMap.put("errorMessage", errorMessage);
        Map<String, Object> paramsMap = buildActionParams(webView, "mob_webpage_error_received", webView.getUrl());
        Stat.track(paramsMap, actionMap);
    }

    private Map<String, Object> buildActionParams(IHybridWebView webView, String actionId, String pageUrl) {
        int max = 1023;
        // A null or empty URL is stored as given; a URL over 1024 characters is cut to its first
        // 1023.
        if (!TextUtils.isEmpty(pageUrl) && pageUrl.length() > 1024) {
            pageUrl = pageUrl.substring(0, max);
        }
        Map<String, Object> paramsMap = new HashMap<String, Object>(3);
        paramsMap.put("actionId", actionId);
        paramsMap.put("eventDistinctId", webView.getEventDistinctId());
        paramsMap.put("pageUrl", pageUrl);
        return paramsMap;
    }

    /**
     * Used by reportWebViewCreate, reportPageLoad and reportAction for events without a page URL.
     */
    private Map<String, Object> buildBasicParams(IHybridWebView webView, String actionId) {
        Map<String, Object> paramsMap = new HashMap<String, Object>(2);
        paramsMap.put("actionId", actionId);
        paramsMap.put("eventDistinctId", webView.getEventDistinctId());

        return paramsMap;
    }
}

/*
 * Passes WebViewClient callbacks to the web cache, URL-override handling, the loading listener,
 * the JsBridge hook and HybridMonitor, using options read from an IHybridConfig at construction. A
 * pageLoading flag is set in onPageStarted and cleared in onPageFinished, and it marks navigations
 * that happen while a page is still loading. Both shouldOverrideUrlLoading variants pass it to
 * handleUrlLoading as the redirect hint. handleUrlLoading tries scheme handlers, then system
 * schemes, then the custom override listener. All four error callbacks go through notifyError,
 * which tells the monitor, the loading listener and the JsBridge hook in that order.
 */
package com.netease.edu.study.browser.core.webview;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.edu.study.browser.core.config.IHybridConfig;
import com.netease.edu.study.browser.core.config.listener.OnLoadingListener;
import com.netease.edu.study.browser.core.config.listener.OnUrlOverrideListener;
import com.netease.edu.study.browser.core.jsbridge.IWebViewHookForJsBridge;
import com.netease.edu.study.browser.core.monitor.HybridMonitor;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.util.UrlOverrideUtil;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.hearttouch.candywebcache.CandyWebCache;

/**
 * @description 实现了{@link WebViewClient}的API，分发给合适的控制器。
 *
 * 1、异常API统一没有try代码块，异常信息报给用户方。
 * 2、{@link WebViewClient} 里API的callback，保持和supper类一至。
 */
public class HybridWebViewClient extends WebViewClient {
    private static final String logTag = HybridWebViewClient.class.getName();

    private IHybridConfig config;

    private IWebViewHookForJsBridge jsBridgeHook;

    private OnUrlOverrideListener urlOverrideListener;

    private OnLoadingListener loadingListener;

    /**
     * Starts true, so a URL override that comes before the first onPageStarted is treated as a
     * redirect.
     */
    private boolean pageLoading = true;

    @Deprecated
    private boolean legacyOverrideFlag;

    public HybridWebViewClient(IHybridConfig config, IWebViewHookForJsBridge jsBridgeHook) {
        this.config = config;
        this.jsBridgeHook = jsBridgeHook;

        if (this.config != null) {
            // 待移除
            legacyOverrideFlag = this.config.isLegacyOverride();
            loadingListener = this.config.getOnLoadingListener();
            urlOverrideListener = this.config.getOnUrlOverrideListener();
        }
    }

    /**
     * Web缓存接口.
     */

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response;
        // When the web cache is enabled, CandyWebCache's result is returned as is; per WebView's
        // contract, a null response lets WebView fetch the resource itself.
        if (config != null && config.isWebCacheEnabled()) {
            response = CandyWebCache.getInstance().getResponse(view, url);
        } else {
            response = super.shouldInterceptRequest(view, url);
        }
        return response;
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response;
        if (config != null && config.isWebCacheEnabled()) {
            response = CandyWebCache.getInstance().getResponse(view, request);
        } else {
            response = super.shouldInterceptRequest(view, request);
        }
        return response;
    }

    /**
     * URL解析接口，其中
     * {@link WebViewClient#shouldOverrideUrlLoading(WebView, String)}
     * 将被 {@link WebViewClient#shouldOverrideUrlLoading(WebView, WebResourceRequest)}取代
     *
     * 1、用户处理了，直接返回true；用户没处理，根据返回值来继续返回。
     */

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This older callback carries no redirect information, so the loading flag alone serves as
        // the redirect hint.
        return handleUrlLoading(view, url, pageLoading);
    }

    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A request WebView flags as a redirect counts as one even after the page has finished
        // loading.
        return handleUrlLoading(view, request.getUrl().toString(), pageLoading || request.isRedirect());
    }

    private boolean handleUrlLoading(WebView view, String url, boolean isRedirect) {
        boolean overrideUrl = false;
        HybridMonitor.getInstance().reportWebAction(view, "mob_webpage_url_load", url);

        // An application context cannot readily start activities, so the current activity replaces
        // it. That activity may be null.
        Context mContext = view.getContext();
        if (mContext instanceof Application) {
            mContext = BaseApplication.getInstance().getCurrentActivity();
        }

        NTLog.debug(logTag, "shouldOverrideUrlLoading url=" + url);
        // Full handling runs only when neither UrlOverrideUtil check matches. Otherwise only the
        // listener is asked, with the legacy flag forced to false.
        if (!UrlOverrideUtil.isCurrentRedirect(view.copyBackForwardList())
                && !UrlOverrideUtil.isSelfRedirect(view, url)) {

            // A view that is not an IHybridWebView, or a missing config, gets WebViewClient's
            // default decision.
            if (!(view instanceof IHybridWebView) || config == null) {
                overrideUrl = super.shouldOverrideUrlLoading(view, url);
            } else {

                if (config.isSchemeHandleEnabled()) {
                    // The scope's scheme handler is tried first and system schemes second; the
                    // first that succeeds takes the URL.
                    if (BrowserInstance.getInstance().getScope().handleScheme(mContext, url, view)) {
                        overrideUrl = true;
                        NTLog.debug(logTag, "toLaunchNewActivity url=" + url);
                    } else if (UrlOverrideUtil.openSystemScheme(mContext, url)) {
                        overrideUrl = true;
                        NTLog.debug(logTag, "system toLaunchNewActivity url=" + url);
                    }
                }

                // The listener is asked only when no scheme handler took the URL. For example, a
                // URL handled by the scope returns true without the listener ever seeing it.
                if (!overrideUrl && urlOverrideListener != null) {
                    NTLog.debug(logTag, "custom shouldOverrideUrlLoading url=" + url + "\tisPageLoading" + pageLoading);
                    overrideUrl = urlOverrideListener.shouldOverrideUrlLoading(mContext, url, isRedirect, legacyOverrideFlag);
                }
            }
        } else {
            // 避免页面多次重定向
            if (urlOverrideListener != null) {
                overrideUrl = urlOverrideListener.shouldOverrideUrlLoading(mContext, url, isRedirect, false);
            }
        }

        return overrideUrl;
    }

    /**
     * 状态监听接口.
     */

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        HybridMonitor.getInstance().reportWebAction(view, "mob_webpage_start", url);
        // Set after the start is reported, so overrides arriving from here until onPageFinished
        // get the redirect hint.
        pageLoading = true;
        if (loadingListener != null) {
            loadingListener.onLoadingStart();
        }

        // jsBridge
        if (config != null && config.isJsBridgeEnabled() && jsBridgeHook != null) {
            jsBridgeHook.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        HybridMonitor.getInstance().reportWebAction(view, "mob_webpage_finish", url);

        // Cleared before the listener runs; the listener's onPageLoading is the finish
        // notification.
        pageLoading = false;
        if (loadingListener != null) {
            loadingListener.onPageLoading(url);
        }

        // jsBridge
        if (config != null && config.isJsBridgeEnabled() && jsBridgeHook != null) {
            // 方法回调
            jsBridgeHook.onPageReady();
            // 事件回调
            jsBridgeHook.onPageFinished();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The error is reported before the handler decides. Only when the browser config is in
        // debug mode does the load continue; otherwise the base class handles it, which cancels
        // the load.
        notifyError(view, "ssl", error.getUrl(), error.toString());
        NTLog.error(logTag, error.toString());
        if (BrowserInstance.getInstance().getConfig() != null && BrowserInstance.getInstance().getConfig().isDebug()) {
            handler.proceed();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Callback for older API levels; its errors are labelled "other" with the description as
        // the message.
        notifyError(view, "other", failingUrl, description);
    }

    @RequiresApi
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        notifyError(view, "other", request.getUrl().toString(), error.getDescription().toString());
    }

    @RequiresApi
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP error responses are labelled "http", and the response's reason phrase is the
        // message.
        notifyError(view, "http", request.getUrl().toString(), errorResponse.getReasonPhrase());
    }

    /**
     * The type is one of "ssl", "other" or "http" as passed by the callbacks above.
     */
    private void notifyError(WebView view, @ErrorSourceType String type, String errorUrl, String errorMsg) {

        if (view instanceof IHybridWebView) {
            // Only an IHybridWebView is reported to the monitor. The listener and the bridge are
            // notified for any view.
            HybridMonitor.getInstance().reportError(((IHybridWebView) view), type, errorMsg);
        }

        if (loadingListener != null) {
            loadingListener.onLoadingError(type, errorUrl, errorMsg);
        }

        // 事件回调
        if (config != null && config.isJsBridgeEnabled() && jsBridgeHook != null) {
            jsBridgeHook.dispatchEvent(type, errorUrl, errorMsg);
        }

    }
}

/*
 * A WebView subclass that applies an IHybridConfig when built and reports its lifecycle, page
 * loads and navigation to HybridMonitor. The constructor runs initWebView and then
 * initWebSettings, and only after both reports creation, so the monitor sees the final settings.
 * loadUrl remembers the last URL that is not a javascript: URL, and getOriginalUrl returns that in
 * place of WebView's own value. goBack notifies the back listeners after navigating, and destroy
 * empties that list. Downloads are handed to whichever activity can view the download URL.
 */
package com.netease.edu.study.browser.core.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.edu.jsbridge.WebViewSecurity;
import com.netease.edu.study.browser.core.config.IHybridConfig;
import com.netease.edu.study.browser.core.monitor.HybridMonitor;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.util.RichTextUtil;
import com.netease.edu.study.browser.util.UserAgentUtil;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、扩展WebView的能力，不要扩展其他，包括Activity等其他类的能力；
 *
 */
public class HybridWebView extends WebView implements IHybridWebView {
    private static final String logTag = HybridWebView.class.getSimpleName();

    /**
     * Each listener is called in list order on every goBack; destroy clears the list.
     */
    private List<OnBackListener> backListeners = new ArrayList<>();

    private OnWebViewScrollChangeListener scrollChangeListener;

    /**
     * Empty until the first loadUrl with a non-javascript URL. loadData and javascript: URLs leave
     * it unchanged.
     */
    private String originalUrl = "";

    /**
     * Fetched lazily from HybridMonitor on first use by getEventDistinctId.
     */
    private String eventDistinctId = null;

    public HybridWebView(Context context, IHybridConfig config) {
        super(context);

        initWebView(config);
        initWebSettings(config);

        HybridMonitor.getInstance().reportWebViewCreate(this, getSettings());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void loadRichText(String title, String body) {
        // Goes through the overridden loadData, so the generated HTML is reported as a page load;
        // the charset is given in the MIME type.
        loadData(RichTextUtil.buildHtml(title, body), "text/html; charset=UTF-8", null);
    }

    @Override
    public void executeJs(String jsCode) {
        // Devices above API 21 use evaluateJavascript. On 21 and below the code is loaded as a
        // javascript: URL through the overridden loadUrl, so it is reported as a page load but
        // does not change originalUrl.
        if (Build.VERSION.SDK_INT > 21) {
            evaluateJavascript(jsCode, null);
        } else {
            loadUrl("javascript:" + jsCode);
        }
    }

    public interface OnWebViewScrollChangeListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    public void setOnWebViewScrollChangeListener(OnWebViewScrollChangeListener onWebViewScrollChangeListener) {
        scrollChangeListener = onWebViewScrollChangeListener;
    }

    @Override
    public String getEventDistinctId() {
        // A null or empty id is fetched again, so an empty id from the monitor is retried on every
        // call.
        if (TextUtils.isEmpty(eventDistinctId)) {
            eventDistinctId = HybridMonitor.getInstance().getStatId();
        }
        return eventDistinctId;
    }

    /******************************************************************************
     * 自定义事件上报
     ******************************************************************************/
    @Override
    public void loadUrl(String url) {
        // The load is started and reported before the URL is inspected, so a null url throws
        // NullPointerException at startsWith after both steps. For example,
        // loadUrl("javascript:f()") reports the call but keeps the previous originalUrl.
        super.loadUrl(url);
        HybridMonitor.getInstance().reportPageLoad(this, url);
        if (!url.startsWith("javascript:")) {
            originalUrl = url;
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // The monitor receives the raw data string where loadUrl passes a URL.
        HybridMonitor.getInstance().reportPageLoad(this, data);
    }

    @Override
    public String getOriginalUrl() {
        // HybridWebChromeClient calls this for share titles and images, so it receives this stored
        // URL rather than WebView's own value.
        return originalUrl;
    }

    /******************************************************************************
     * WebView本身功能拓展
     ******************************************************************************/

    @Override
    public void goBack() {
        // Listeners run after super.goBack whether or not there was a page to return to, since
        // canGoBack is not checked.
        super.goBack();
        HybridMonitor.getInstance().reportAction(this, "mob_webpage_back");
        for (OnBackListener listener : backListeners) {
            listener.onBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HybridMonitor.getInstance().reportAction(this, "mob_webview_resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        HybridMonitor.getInstance().reportAction(this, "mob_webview_pause");
    }

    /**
     * 摧毁webview
     */
    @Override
    public void destroy() {
        // The destroy action is reported after the WebView is destroyed, and the listeners are
        // then dropped.
        super.destroy();
        HybridMonitor.getInstance().reportAction(this, "mob_webview_destroy");
        backListeners.clear();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    /******************************************************************************
     * 初始化相关
     ******************************************************************************/

    /**
     * 初始化WebView.
     */
    protected void initWebView(@NonNull IHybridConfig config) {
        setFocusable(config.isFocusable());// 设置焦点
        WebViewSecurity.secure(this);

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging is enabled only when a browser config exists and reports debug
            // mode.
            setWebContentsDebuggingEnabled(BrowserInstance.getInstance().getConfig() != null && BrowserInstance.getInstance().getConfig().isDebug());
        }

        // 下载管理
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                NTLog.debug(logTag, "onDownloadStart url = " + url);

                // The current foreground activity starts the viewer instead of this view's
                // context. With no current activity, the download is only logged.
                Activity mActivity = BaseApplication.getInstance().getCurrentActivity();
                if (null != mActivity) {
                    Uri downloadUri = Uri.parse(url);
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, downloadUri);
                    try {
                        // The URL is opened with ACTION_VIEW. If no app can handle it, the
                        // exception is logged and nothing else happens.
                        mActivity.startActivity(downloadIntent);
                        NTLog.debug(logTag, "onDownloadStart activity started");
                    } catch (ActivityNotFoundException e) {
                        NTLog.error(logTag, "onDownloadStart no activity to handle url");
                    }

                } else {
                    NTLog.error(logTag, "onDownloadStart activity is null");
                }
            }
        });
    }

    /**
     * 初始化WebSettings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings(@NonNull IHybridConfig config) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持javascript
        settings.setSupportZoom(config.isSupportZoom());
        settings.setBuiltInZoomControls(true);// 设置支持缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Fixes text scaling at 100 percent, so the system font size setting does not resize page
        // text.
        settings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Caching follows the config: normal HTTP cache rules when enabled, otherwise every
        // resource is fetched from the network.
        if (config.isCacheEnabled()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存模式
        }

        // 启用Dom缓存
        settings.setDomStorageEnabled(true);
        String userAgentString = settings.getUserAgentString();
        // The current user agent is passed to UserAgentUtil, and whatever it returns is stored.
        settings.setUserAgentString(UserAgentUtil.getInstance().updateUserAgent(userAgentString));
    }
}

/*
 * Passes the WebView's browser-level callbacks to listeners and helpers taken from an
 * IHybridConfig. The constructor reads the title, loading, fullscreen-video and share objects from
 * the config once and keeps them in fields. Progress, title, touch-icon and custom-view events run
 * the base implementation first and then reach the matching listener if one was supplied.
 * JavaScript prompt dialogs serve as the JsBridge channel: while the bridge is enabled, prompts
 * the hook recognises are confirmed and consumed. File selection, through both the current
 * callback and the older name-based openFileChooser entry points, goes to the file chooser helper.
 */
package com.netease.edu.study.browser.core.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.edu.study.browser.core.config.IHybridConfig;
import com.netease.edu.study.browser.core.config.listener.OnLoadingListener;
import com.netease.edu.study.browser.core.config.listener.OnPageTitleChangedListener;
import com.netease.edu.study.browser.core.config.listener.OnVideoFullscreenListener;
import com.netease.edu.study.browser.core.filechooser.IHybridFileChooserHelper;
import com.netease.edu.study.browser.core.jsbridge.IWebViewHookForJsBridge;
import com.netease.edu.study.browser.core.share.IHybridShareHelper;
import com.netease.framework.util.NoProguardAnnotation;

/**
 * @description 实现了{@link WebChromeClient}的API，分发给合适的控制器。
 * 1、异常API统一没有try代码块，异常信息报给用户方。
 */
public class HybridWebChromeClient extends WebChromeClient {
    private static final String logTag = HybridWebChromeClient.class.getName();

    private IHybridConfig config;

    private IHybridFileChooserHelper fileChooserHelper;

    private IWebViewHookForJsBridge jsBridgeHook;

    private OnPageTitleChangedListener titleChangedListener;

    private IHybridShareHelper shareHelper;

    private OnLoadingListener loadingListener;

    private OnVideoFullscreenListener videoFullscreenListener;

    public HybridWebChromeClient(IHybridConfig config,
                                 IHybridFileChooserHelper fileChooserHelper,
                                 IWebViewHookForJsBridge jsBridgeHook) {
        this.config = config;
        this.jsBridgeHook = jsBridgeHook;
        this.fileChooserHelper = fileChooserHelper;

        // With a null config, every listener field stays null, so each callback below does only
        // the base class behaviour.
        if (this.config != null) {
            titleChangedListener = this.config.getOnPageTitleChangedListener();
            loadingListener = this.config.getOnLoadingListener();
            videoFullscreenListener = this.config.getOnVideoFullscreenListener();
            shareHelper = this.config.getShareHelper();
        }
    }

    /**
     * The goal of customized chrome API here is also for JsBridge capability.
     */

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress values arrive as WebView reports them, a percentage from 0 to 100, and are
        // passed on unchanged.
        super.onProgressChanged(view, newProgress);
        if (loadingListener != null) {
            loadingListener.onLoadingProgress(newProgress);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean handled = false;
        if ((config == null || !config.isJsBridgeEnabled() || jsBridgeHook == null)) {
            // 超出JsBridge框架处理能力，重新分发出来
            handled = super.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            // The assignment makes the result equal isJsApiCall. For a bridge call, confirm()
            // closes the prompt with no value and true stops WebView from showing a dialog. For
            // any other message, false is returned without calling super, so WebView shows its
            // default prompt.
            if (handled = jsBridgeHook.isJsApiCall(message)) {
                result.confirm();
            }
        }

        return handled;
    }

    /**
     * Other chrome API here, all hooked to listeners.
     */

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // share
        if (shareHelper != null) {
            // The page's URL from getOriginalUrl keys the title, so the share helper can pair it
            // with the image sent for the same page.
            shareHelper.setPageTitle(view.getOriginalUrl(), title);
        }
        // title listener
        if (titleChangedListener != null) {
            titleChangedListener.onPageTitleChanged(title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        // share
        if (shareHelper != null) {
            // The touch icon URL is used as the share image for the page's original URL.
            shareHelper.setPageImage(view.getOriginalUrl(), url);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // video
        if (videoFullscreenListener != null) {
            // The callback is handed on as is, so the listener must call it to leave fullscreen.
            videoFullscreenListener.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // video
        if (videoFullscreenListener != null) {
            videoFullscreenListener.onHideCustomView();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooserHelper != null) {
            fileChooserHelper.openFileChooser(filePathCallback);
        }
        // Returning true tells the WebView that this client owns filePathCallback, and the helper
        // must deliver the result. Without a helper, false leaves the callback with the WebView.
        return fileChooserHelper != null;
    }

    /**
     * This is not an override. Older WebView versions look this method up by name and signature,
     * so both must stay as they are. The accept type is ignored.
     */
    @NoProguardAnnotation
    public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {
        if (fileChooserHelper != null) {
            fileChooserHelper.openLegacyFileChooser(uploadMsgs);
        }
    }

    /**
     * Variant with a capture argument, found by name in the same way. Both extra arguments are
     * ignored, and the callback goes to the same legacy helper method.
     */
    @NoProguardAnnotation
    public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
        if (fileChooserHelper != null) {
            fileChooserHelper.openLegacyFileChooser(uploadMsgs);
        }
    }
}

/*
 * The contract that HybridWebView fulfils and HybridWebViewClient checks for, covering loading,
 * script execution, navigation, lifecycle and monitoring without tying callers to WebView. Eleven
 * of its fifteen methods match WebView's own public signatures, so a WebView subclass gets them by
 * inheritance. getView, loadRichText, executeJs and getEventDistinctId need their own code.
 */
package com.netease.edu.study.browser.core.webview;

import android.content.Context;
import android.view.View;

public interface IHybridWebView {

    /**
     * The view to place in a layout; HybridWebView returns itself.
     */
    View getView();

    /******************************************************************************
     * 原生接口
     ******************************************************************************/

    /**
     * 加载url.
     * @param url 字符串资源，包含网络内容和文件内容（file:///android_asset/），也包含js
     */
    void loadUrl(String url);

    /**
     * 加载富文本内容.
     *
     * @param title 标题
     * @param body  内容
     */
    void loadRichText(String title, String body);

    /**
     * 执行JavaScript代码.
     *
     * @param jsCode
     *         JavaScript代码
     */
    void executeJs(String jsCode);

    String getUrl();

    /******************************************************************************
     * WebView本身功能拓展
     ******************************************************************************/

    interface OnBackListener {
        /**
         * HybridWebView calls this after each goBack.
         */
        void onBack();
    }

    boolean canGoBack();

    /**
     * 刷新网页链接.
     */
    void reload();

    /**
     * 返回上一页.
     */
    void goBack();

    /**
     * 响应Android的系统生命周期：onResume.
     */
    void onResume();

    /**
     * 响应Android的系统生命周期：onPause.
     */
    void onPause();

    /**
     * 摧毁webview.
     */
    void destroy();

    /******************************************************************************
     * View 相关
     ******************************************************************************/

    void setVisibility(int visibility);

    Context getContext();

    /**
     * Id attached to monitor reports; HybridWebView fetches it lazily.
     */
    String getEventDistinctId();

    /**
     * In HybridWebView, this is the last non-javascript URL passed to loadUrl.
     */
    String getOriginalUrl();

}

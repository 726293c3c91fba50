package com.netease.edu.study.browser.core.config.listener;

/**
 * {@link OnLoadingListener} 页面加载状态的监听接口
 *
 */
public interface OnLoadingListener {

    /**
     * 页面加载开始的回调方法
     *
     */
    public void onLoadingStart();

    /**
     * 页面加载进度变化的回调方法
     *
     * @param progress 进度百分比的值
     */
    public void onLoadingProgress(int progress);

    /**
     * 页面开始加载的回调方法
     *
     * @param url 页面url
     */
    public void onPageLoading(String url);

    /**
     * 页面加载出错的回调方法
     *
     * @param type 错误来源类型, "ssl", "http" 或 "other" (见 {@link com.netease.edu.study.browser.core.webview.ErrorSourceType})
     * @param failUrl 加载失败的url
     * @param description see {@link android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, String, String)}
     */
    public void onLoadingError(String type, String failUrl, String description);

}

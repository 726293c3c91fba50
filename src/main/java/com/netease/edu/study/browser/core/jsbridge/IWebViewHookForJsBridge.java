package com.netease.edu.study.browser.core.jsbridge;

/**
 * {@link IWebViewHookForJsBridge} jsbridge与HybridWebView的回调接口
 *
 */
public interface IWebViewHookForJsBridge {

    /**
     * 页面开始加载时触发jsbridge插件事件回调的接口，
     * 实际调用{@link IJsPluginManager#onPageStarted()}方法
     */
    public void onPageStarted();

    /**
     * Js调用析构jsbridge插件事件通知的接口，
     * 实际调用{@link IJsPluginManager#dispatchEvent(String, String, String)}方法
     *
     * @param type 错误来源类型, "ssl", "http" 或 "other" (见 {@link com.netease.edu.study.browser.core.webview.ErrorSourceType})
     * @param errorUrl 加载出错的url
     * @param errorMsg 错误信息
     */
    public void dispatchEvent(String type, String errorUrl, String errorMsg);

    /**
     * 页面结束加载时触发jsbridge插件事件回调的接口，
     * 调用{@link IJsPluginManager#onPageFinished()}方法
     */
    public void onPageFinished();

    /**
     * 页面Js代码就绪时触发jsbridge插件事件回调的接口
     */
    public void onPageReady();

    /**
     * 外部页面的url重定向前对JsApi扩展协议的拦截方法
     *
     * @param methodName url请求中解析出的协议方法名称
     * @return boolean
     */
    public boolean isJsApiCall(String methodName);

}

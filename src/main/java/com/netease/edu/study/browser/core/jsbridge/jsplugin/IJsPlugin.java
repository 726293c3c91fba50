package com.netease.edu.study.browser.core.jsbridge.jsplugin;

import com.netease.edu.jsbridge.JSMessage;

/**
 * js插件
 */
public interface IJsPlugin<T> {
    /**
     * 插件名称
     */
    String getPluginName();
    /**
     * 消息类型
     */
    Class<T> getMessageType();
    /**
     * 设置当前js插件的上下文
     */
    void setContext(IJsPluginContext context);

    /**
     * js callback start
     */
    void onStart();

    /**
     * js callback stop
     */
    void onStop();

    /**
     * 处理通过native执行的jsbridge调用
     * @param type 错误来源类型, "ssl", "http" 或 "other" (见 {@link com.netease.edu.study.browser.core.webview.ErrorSourceType})
     * @param errorUrl 加载出错的url
     * @param errorMsg 错误信息
     */
    void onResult(String type, String errorUrl, String errorMsg);


    /**
     * 处理jsbridge调用
     */
    void handleMessage(JSMessage message);

    /**
     * 页面reload
     */
    void refresh();
}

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
     * @param callbackId 上次jsplugin处理之后会保存的标志, 用于平台回调
     * @param realData 回调数据序列化后结果
     * @param message 原始的jsbridge参数
     */
    void onResult(String callbackId, String realData, String message);


    /**
     * 处理jsbridge调用
     */
    void handleMessage(JSMessage message);

    /**
     * 页面reload
     */
    void refresh();
}

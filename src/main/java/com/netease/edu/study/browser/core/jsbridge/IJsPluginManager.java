package com.netease.edu.study.browser.core.jsbridge;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.IJsPlugin;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.IJsPluginContext;

/**
 * {@link IJsPluginManager} jsbridge插件对象的管理类接口
 *
 */
public interface IJsPluginManager {

    /**
     * 注册jsbridge插件对象的方法
     *
     * @param plugin {@link IJsPlugin}的具体实现类
     * @return {@link IJsPluginManager}
     */
    public IJsPluginManager registerPlugin(AbstractJsPlugin plugin);

    /**
     * 获取jsbridge插件对象的方法
     *
     * @param pluginName {@link AbstractJsPlugin#getPluginName()}
     * @return {@link IJsPlugin}
     */
    public IJsPlugin getPlugin(String pluginName);

    /**
     * jsbridge插件注册完成后设置jsbridge插件对象context对象的方法
     *
     * @param context {@link IJsPluginContext}
     */
    public void attachContext(IJsPluginContext context);

    /**
     * 页面开始加载时的回调方法，
     * 调用所有{@link IJsPlugin}对象的{@link IJsPlugin#onStart()}方法
     */
    public void onPageStarted();

    /**
     * js触发析构jsbridge插件事件的响应方法
     *
     * @param type 错误来源类型, "ssl", "http" 或 "other" (见 {@link com.netease.edu.study.browser.core.webview.ErrorSourceType})
     * @param errorUrl 加载出错的url
     * @param errorMsg 错误信息
     */
    public void dispatchEvent(String type, String errorUrl, String errorMsg);

    /**
     * 页面结束加载时的回调方法，
     * 调用所有{@link IJsPlugin}对象的{@link IJsPlugin#onStop()}方法
     */
    public void onPageFinished();

    /**
     * 容器页面销毁时调用
     */
    public void destroy();

}

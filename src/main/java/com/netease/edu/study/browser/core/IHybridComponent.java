package com.netease.edu.study.browser.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.edu.study.browser.core.config.IHybridConfig;
import com.netease.edu.study.browser.core.jsbridge.IJsPluginManager;
import com.netease.edu.study.browser.core.webview.IHybridWebView;

/**
 * {@link IHybridComponent} Hybrid组件对外提供的接口
 *
 */
public interface IHybridComponent {

    /**
     * 创建显示View对象
     *
     * @param context 页面所在Context
     * @param config hybrid组件的配置对象
     * @return 根据{@link IHybridConfig}创建的显示View的对象
     * @see IHybridConfig
     */
    public View createView(Context context, IHybridConfig config);

    /**
     * 获取hybrid组件内封装的WebView对象
     *
     * @return {@link IHybridWebView}
     * @see IHybridWebView
     */
    public IHybridWebView getWebView();

    /**
     * 获取js扩展bridge的管理对象
     *
     * @return {@link IJsPluginManager}
     * @see IJsPluginManager
     */
    public IJsPluginManager getPluginManager();

    /**
     * hybrid组件销毁接口
     */
    public void destroy();

    /**
     * activity的onActivityResult方法的代理接口
     *
     * @param resultCode see {@link Fragment#onActivityResult(int, int, android.content.Intent)}
     * @param data see {@link Fragment#onActivityResult(int, int, android.content.Intent)}
     * @return boolean
     */
    public boolean handleActivityResult(int resultCode, Intent data);

}

/*
 * Keeps the host's title bar colours in line with the page. On stop it asks the page for its title
 * bar style and sends an empty object when the page has none; the reply, like any call the page
 * makes itself, arrives in onMessage. When both foreground and background colours are present, the
 * three colours are parsed and applied; when either one is missing, the host's skin colours are
 * applied. Only hosts that implement IFragmentHybridContainer are changed.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;
import android.text.TextUtils;

import com.netease.edu.study.browser.container.IFragmentHybridContainer;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.util.ColorUtil;
import com.netease.framework.util.NoProguard;

/**
 * 切换TitleBar的样式
 */
public class JsTitleBarStyle extends AbstractJsPlugin<JsTitleBarStyle.Params>
{
    @Override
    public void onStop() {
        super.onStop();

        //onStop时向JS查询当前的titleBarStyle配置
        if (context != null && context.getWebView() != null) {
            // The empty object '{}' gives a Params without colours, so the host falls back to its
            // skin colours.
            context.getWebView().executeJs(
                "!!window.YixinJSBridge && window.YixinJSBridge.call('changeTitleBarStyle', !!window.titleBarStyle ? window.titleBarStyle : '{}')");
        }
    }

    @Override
    public void onMessage(Params message)
    {
        Context context = getAndroidContext();
        if (context == null || message == null || !(context instanceof IFragmentHybridContainer)) {
            return;
        }

        IFragmentHybridContainer hybridContainer = (IFragmentHybridContainer) context;
        if (TextUtils.isEmpty(message.foregroundColor) || TextUtils.isEmpty(message.backgroundColor)) {
            //未指定titlebar颜色时，应用皮肤配色
            hybridContainer.applySkinColors();
        }
        else {
            //更新titlebar颜色
            int dividerColorI = ColorUtil.parseHexColor(TextUtils.isEmpty(message.dividerColor) ?
                    message.backgroundColor : message.dividerColor);
            int foregroundColorI = ColorUtil.parseHexColor(message.foregroundColor);
            int backgroundColorI = ColorUtil.parseHexColor(message.backgroundColor);
            // Example: foreground "#FFFFFF", background "#000000" and no divider give a divider
            // parsed from "#000000", the same colour as the background.
            hybridContainer.applyTitleBarColors(
                    foregroundColorI, backgroundColorI, dividerColorI);
        }
    }

    @Override
    public String getPluginName() {
        return "changeTitleBarStyle";
    }

    @Override
    public Class<Params> getMessageType()
    {
        return Params.class;
    }

    /**
     * Opts this plugin out of the base class's monitoring.
     */
    @Override
    protected boolean shouldMonitor() {
        return false;
    }

    class Params implements NoProguard
    {
        /**
         * 标题文字颜色
         */
        String foregroundColor;

        /**
         * 标题栏背景色
         */
        String backgroundColor;

        /**
         * 分割线颜色，缺少本字段时会和backgroundColor 保持一致。
         */
        String dividerColor;

    }
}

/*
 * Shares when the native side starts it, in two steps. emitShareData asks the page to send its
 * share data back under this plugin's name. The reply arrives in onMessage as a ShareInfo, which
 * is handed to the share helper together with the web view's original URL.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.core.share.IHybridShareHelper;
import com.netease.edu.study.browser.core.share.ShareInfo;

public class JsShareNativeEmit extends AbstractJsPlugin<ShareInfo>
{
    private IHybridShareHelper shareHelper;

    public JsShareNativeEmit(IHybridShareHelper shareHelper)
    {
        this.shareHelper = shareHelper;
    }

    /**
     * 调用JS通知分享信息
     */
    public void emitShareData()
    {
        if (context != null && context.getWebView() != null) {
            context.getWebView().executeJs("!!window.YixinJSBridge && window.YixinJSBridge.call('nativeEmitShare', window.appShareData)");
        }
    }

    @Override
    public void onMessage(ShareInfo message)
    {
        if (shareHelper == null || context == null || context.getWebView() == null) {
            return;
        }

        // The raw JSON of the incoming message is copied onto the parsed ShareInfo, so the helper
        // receives both the mapped fields and the source text.
        message.setOriginJson(this.message.originJson);
        shareHelper.share(getAndroidContext(), context.getWebView().getOriginalUrl(), message);
    }

    @Override
    public String getPluginName() {
        return "nativeEmitShare";
    }

    @Override
    public Class getMessageType() {
        return ShareInfo.class;
    }

}

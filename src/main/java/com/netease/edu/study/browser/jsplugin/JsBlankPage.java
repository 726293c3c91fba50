/*
 * Detects a blank page by asking the page, on stop, to report how many child elements its body has
 * and its current URL. When the reply reports zero children and no result callback has arrived
 * since the last start, the web view goes back one step, or the hosting Activity is finished if
 * there is no history. The handled flag is cleared by onStart, set by onResult, and stops both the
 * query and the reaction.
 */
package com.netease.edu.study.browser.jsplugin;

import android.app.Activity;
import android.content.Context;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.framework.util.NoProguard;

public class JsBlankPage extends AbstractJsPlugin<JsBlankPage.Params>
{
    /**
     * 用来标识本地是否已经消费过
     */
    private boolean handled = false;

    @Override
    public void onStart() {
        super.onStart();

        handled = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (!handled && context != null && context.getWebView() != null) {
            context.getWebView().executeJs(
                "!!window.YixinJSBridge && window.YixinJSBridge.call('getPageContent', '{\"bodyChildCount\": ' + document.body.childElementCount + ', \"currentUrl\":\"' + location.href + '\"}')");
        }
    }

    @Override
    public void onResult(String type, String errorUrl, String errorMsg) {
        super.onResult(type, errorUrl, errorMsg);

        handled = true;
    }

    @Override
    public void onMessage(Params message) {
        final Context context = this.getAndroidContext();
        // Example: a reply of bodyChildCount 0 with back history makes the web view go back; the
        // same reply on the first page, with an Activity as host, finishes that Activity. Any
        // count above zero does nothing.
        if (!handled && message != null && message.bodyChildCount == 0) {
            if (this.context.getWebView() != null
                && this.context.getWebView().canGoBack()) {
                this.context.getWebView().goBack();
            }
            else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public String getPluginName() {
        return "getPageContent";
    }

    @Override
    public Class<Params> getMessageType() {
        return Params.class;
    }

    @Override
    protected boolean shouldMonitor() {
        return false;
    }

    class Params implements NoProguard
    {
        int bodyChildCount;

        String currentUrl;
    }

}

/*
 * Passes a URL from the page to the browser scope's URL interception, with true as the third
 * argument. Messages without a URL, and calls made when there is no Android context, are ignored.
 * What the true flag changes is decided by performUrlIntercept.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;
import android.text.TextUtils;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.framework.util.NoProguard;

@Deprecated
public class JsOpenWebPage extends AbstractJsPlugin<JsOpenWebPage.Params>
{

    @Override
    public void onMessage(Params message)
    {
        Context context = getAndroidContext();
        if (message == null || TextUtils.isEmpty(message.url) || context == null) {
            return;
        }

        BrowserInstance.getInstance().getScope().performUrlIntercept(context,
                message.url, true);
    }

    @Override
    public String getPluginName() {
        return "openWebView";
    }

    @Override
    public Class getMessageType()
    {
        return Params.class;
    }

    class Params implements NoProguard
    {
        private String url;
    }

}

/*
 * Opens the login page inside the current web view at the page's request. loadLoginUrl is shared
 * with JsSwitchAccount. If showLoginTipIfNeeded returns false and a browser scope exists, the
 * scope builds the login URL from the given return URL, or from the web view's current URL when
 * none is given, and the web view loads it. Otherwise a non-empty return URL is stored on the
 * login listener as the pending address.
 */
package com.netease.edu.study.browser.jsplugin;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.listener.LoginListenerImpl;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.framework.util.NoProguard;

/**
 * 打开登录页
 */
public class JsLogin extends AbstractJsPlugin<JsLogin.Params>
{
    /**
     * May be null; in that case no pending URL is stored.
     */
    private LoginListenerImpl loginListener;

    public JsLogin(LoginListenerImpl loginListener)
    {
        this.loginListener = loginListener;
    }

    @Override
    public void onMessage(Params message) {
        String url = null;
        if (message != null) {
            url = message.getReturnUrl();
        }

        loadLoginUrl(url);
    }

    @Override
    public String getPluginName() {
        return "openLoginView";
    }

    @Override
    public Class getMessageType()
    {
        return Params.class;
    }

    void loadLoginUrl(@Nullable String url)
    {
        if (context == null || context.getWebView() == null) {
            return;
        }

        // The else branch runs both when showLoginTipIfNeeded returns true and when there is no
        // browser scope.
        if (!showLoginTipIfNeeded() && BrowserInstance.getInstance().getScope() != null) {
            //打开登录页
            if (!TextUtils.isEmpty(url)) {
                url = BrowserInstance.getInstance().getScope().redirectUrlWithMobTokenBase64(url);
            }
            else {
                String originUrl = context.getWebView().getUrl();
                url = BrowserInstance.getInstance().getScope().redirectUrlWithMobTokenOrigin(originUrl);
            }

            context.getWebView().loadUrl(url);
        }
        else {
            //记下登录后要打开的地址
            if (loginListener != null && !TextUtils.isEmpty(url)) {
                loginListener.setPendingUrl(url);
            }
        }
    }

    class Params implements NoProguard
    {
        private String returnUrl;

        String getReturnUrl()
        {
            // Turns a missing returnUrl into "", so this getter never returns null; loadLoginUrl
            // treats "" the same as no return URL.
            return TextUtils.isEmpty(returnUrl) ? "" : returnUrl;
        }
    }
}

/*
 * Switches accounts by logging out and then calling JsLogin's loadLoginUrl with the page's return
 * URL. It returns early when the message or web view is missing or when showLoginTipIfNeeded
 * returns true, and no logout happens in those cases.
 */
package com.netease.edu.study.browser.jsplugin;

import com.netease.edu.study.browser.listener.LoginListenerImpl;
import com.netease.edu.study.browser.module.BrowserInstance;

public class JsSwitchAccount extends JsLogin
{
    public JsSwitchAccount(LoginListenerImpl loginListener)
    {
        super(loginListener);
    }

    @Override
    public void onMessage(Params message)
    {
        if (message == null || context == null || context.getWebView() == null ||
         showLoginTipIfNeeded()) {
            return;
        }

        //退出登录
        if (BrowserInstance.getInstance().getScope() != null && BrowserInstance.getInstance().getLoginScope() != null) {
            // Logout is skipped when either scope is missing, but the login page is still loaded
            // afterwards.
            BrowserInstance.getInstance().getLoginScope().doLogout();
        }

        //打开登录页
        loadLoginUrl(message.getReturnUrl());
    }

    @Override
    public String getPluginName() {
        return "switchAccount";
    }

}

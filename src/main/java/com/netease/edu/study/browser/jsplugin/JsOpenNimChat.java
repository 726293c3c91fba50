/*
 * Opens a native chat with another user named by the page. For a user who is not logged in, a
 * login prompt is shown and the message is ignored. For a logged-in user, the chat opens only when
 * the account id, the username and the member id are all non-empty.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;
import android.text.TextUtils;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.framework.util.NoProguard;

/**
 * 打开聊天
 */
public class JsOpenNimChat extends AbstractJsPlugin<JsOpenNimChat.Params>
{
    @Override
    public void onMessage(Params message) {
        final Context context = this.getAndroidContext();
        if (context == null) {
            return;
        }

        //未登录时提示登录
        if (!BrowserInstance.getInstance().getLoginScope().isLogin())
        {
            // The login check comes before the message is looked at, so even a null message shows
            // the prompt to a logged-out user.
            BrowserInstance.getInstance().getLoginScope().launchForLoginTip(context);
        }
        else if (message != null && !TextUtils.isEmpty(message.theOtherAccid)
                && !TextUtils.isEmpty(message.theOtherUsername)
                && !TextUtils.isEmpty(message.theOtherMemeberId)) {
            BrowserInstance.getInstance().getScope().launchNimChat(context,
                message.theOtherAccid, message.theOtherUsername, message.theOtherMemeberId);
        }
    }

    @Override
    public String getPluginName() {
        return "openNimChat";
    }

    @Override
    public Class getMessageType() {
        return Params.class;
    }

    class Params implements NoProguard
    {
        /**
         * 对方的accid
         */
        private String theOtherAccid;

        /**
         * 对方的昵称
         */
        private String theOtherUsername;

        /**
         * 对方的memeberid
         */
        private String theOtherMemeberId;
    }
}

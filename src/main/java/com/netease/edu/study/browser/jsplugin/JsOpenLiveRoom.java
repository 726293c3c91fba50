/*
 * Opens a native live room for the id the page sends. It does nothing when the message, the
 * browser scope or the Android context is missing.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.framework.util.NoProguard;

public class JsOpenLiveRoom extends AbstractJsPlugin<JsOpenLiveRoom.Params>
{

    @Override
    public void onMessage(Params message)
    {
        Context context = getAndroidContext();
        if (message == null || BrowserInstance.getInstance().getScope() == null || context == null) {
            return;
        }

        //打开直播间
        BrowserInstance.getInstance().getScope().launchLiveRoom(context,
            message.getLiveRoomId());
    }

    @Override
    public String getPluginName() {
        return "openLiveRoom";
    }

    @Override
    public Class getMessageType() {
        return Params.class;
    }

    class Params implements NoProguard
    {
        /**
         * A primitive, so it reads 0 when the message omits it, and the launch still goes ahead
         * with that 0.
         */
        private long liveRoomId;

        long getLiveRoomId()
        {
            return liveRoomId;
        }
    }
}

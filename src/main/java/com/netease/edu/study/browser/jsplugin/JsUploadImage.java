/*
 * Handles the JS bridge message "uploadImg". The page's arguments arrive as Params, and onMessage
 * forwards an image-pick request with a size limit to the browser scope held by the
 * BrowserInstance singleton.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.edu.study.browser.scope.IBrowserScope;
import com.netease.framework.util.NoProguard;

public class JsUploadImage extends AbstractJsPlugin<JsUploadImage.Params> {
    @Override
    public String getPluginName() {
        return "uploadImg";
    }

    class Params implements NoProguard {
        /**
         * Size in kilobytes sent by the page. It defaults to 0.0f when the message leaves it out.
         */
        private float kb = 0.0f;
        @Deprecated
        private int mMessageId;

        float getKb(){
            return kb;
        }

        @Deprecated
        int getMessageId (){
            return mMessageId;
        }

        @Deprecated
        void setMessageId(int messageId){
            mMessageId = messageId;
        }
    }

    @Override
    public Class getMessageType() {
        return Params.class;
    }

    @Override
    public void onMessage(Params pluginParams) {
        Context context = getAndroidContext();
        if (context == null){
            return;
        }
        // The 2048 fallback applies only when the whole params object is null. A params object
        // without kb yields 0, and the cast truncates, so 1.9f becomes 1.
        long kb = 2048;
        if (pluginParams != null){
            kb = (long)pluginParams.getKb();
        }
        BrowserInstance.getInstance().getScope().pickImage(context, kb, new IBrowserScope.OnPickImageListener(){
        });
    }
}

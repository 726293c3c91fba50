package com.netease.edu.study.browser.jsplugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;

public class JsGetClipboardData extends AbstractJsPlugin<Void>
{
    @Override
    public void onMessage(Void message) {
        Context context = getAndroidContext();
        if (context == null || context.getSystemService(Context.CLIPBOARD_SERVICE) == null) {
            this.context.getJsBridge().invoke(this.message.callbackId, "", 0);
            return;
        }

        ClipboardManager clipboard =
            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            String text = clip.getItemAt(0).getText().toString();
            this.context.getJsBridge().invoke(this.message.callbackId, text, 0);
        }
    }

    @Override
    public String getPluginName() {
        return "getClipboardData";
    }

    @Override
    public Class<Void> getMessageType() {
        return Void.class;
    }
}

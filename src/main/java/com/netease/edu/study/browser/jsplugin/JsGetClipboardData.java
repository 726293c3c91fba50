package com.netease.edu.study.browser.jsplugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;

public class JsGetClipboardData extends AbstractJsPlugin<Void>
{
    @Override
    public void onMessage(Void message) {
        Context context = getContext2();
        if (context == null || context.getSystemService(Context.CLIPBOARD_SERVICE) == null) {
            this.context.getCallback().respond(null, "", this.message.callbackId);
            return;
        }

        ClipboardManager clipboard =
            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            String text = clip.getItemAt(0).getText().toString();
            this.context.getCallback().respond(text, null, this.message.callbackId);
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

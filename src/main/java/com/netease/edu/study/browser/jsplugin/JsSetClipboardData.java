/*
 * Writes the text sent by the page to the system clipboard as a single plain-text clip, then calls
 * the page's callback with an empty string. When there is no Android context or clipboard service,
 * the callback gets the same empty reply and nothing is written, so the reply alone does not tell
 * the page whether the copy happened.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.framework.util.NoProguard;

public class JsSetClipboardData extends AbstractJsPlugin<JsSetClipboardData.Params>
{
    @Override
    public void onMessage(Params message)
    {
        Context context = getAndroidContext();
        if (context == null || context.getSystemService(Context.CLIPBOARD_SERVICE) == null) {
            this.context.getJsBridge().invoke(this.message.callbackId, "", 0);
            return;
        }

        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the page's text is the clip's single item.
        ClipData clip = ClipData.newPlainText("label_hybrid_clipboard", message.data);
        clipboard.setPrimaryClip(clip);

        this.context.getJsBridge().invoke(this.message.callbackId, "", 0);
    }

    @Override
    public String getPluginName() {
        return "setClipboardData";
    }

    @Override
    public Class<Params> getMessageType() {
        return Params.class;
    }

    class Params implements NoProguard
    {
        String data;
    }
}

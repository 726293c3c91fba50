/*
 * Sends the text of the first clipboard item back to the page through the bridge callback named in
 * the incoming message. The reply is an empty string when there is no Android context or clipboard
 * service, when the clipboard has no clip, or when the first item has no text.
 */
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
        String text = "";
        if (clip != null) {
            // Only item 0 is read, so further items in a clip are ignored; for an item without
            // text, such as a URI or intent, getText returns null and the reply is empty.
            CharSequence itemText = clip.getItemAt(0).getText();
            text = itemText != null ? itemText.toString() : "";
        }
        this.context.getJsBridge().invoke(this.message.callbackId, text, 0);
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

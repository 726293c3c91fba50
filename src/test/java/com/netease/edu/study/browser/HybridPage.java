package com.netease.edu.study.browser;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.edu.study.browser.container.ActivityHybrid;
import com.netease.edu.study.browser.module.launch.LaunchData;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * A page in the hybrid container, driven as its script would drive it: the page loads, then calls
 * native through the bridge's prompt.
 */
public class HybridPage {

    public final ActivityController<ActivityHybrid> controller;
    public final ActivityHybrid activity;
    public final WebView webView;

    private HybridPage(ActivityController<ActivityHybrid> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.webView = (WebView) activity.findViewById(R.id.webview_hybrid);
    }

    /** Opens the url in ActivityHybrid and lets the page load. */
    public static HybridPage open(LaunchData data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHybrid.class);
        intent.putExtra("key_launch_data", data);
        HybridPage page = new HybridPage(Robolectric.buildActivity(ActivityHybrid.class, intent).setup());
        page.load(page.webView.getUrl());
        return page;
    }

    public static HybridPage open(String url) {
        LaunchData data = new LaunchData();
        data.setUrl(url);
        return open(data);
    }

    /** The engine's callbacks for a page that loads the url. */
    public void load(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * window.YixinJSBridge.call(method, data, callback): data is json text (or null); returns
     * whether the web chrome client took the prompt.
     */
    public boolean call(String method, String data, String callbackId) {
        try {
            JSONObject message = new JSONObject().put("method", method).put("callbackId", callbackId);
            if (data != null) {
                message.put("data", new JSONObject(data));
            }
            return prompt("yixinjsbridge:" + message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean prompt(String message) {
        boolean handled = shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(),
                message, "", new JsPromptResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                    }
                }));
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    public String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }
}

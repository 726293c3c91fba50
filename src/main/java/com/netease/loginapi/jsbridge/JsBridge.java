/*
 * Connects a WebView page to native code through JSON-RPC messages. attach injects a bundled
 * script into the page and then calls window.jsonRPC.ready(). The page calls out by navigating to
 * a dispatch URL, which shouldHandle recognises and passes to handleDispatch. handleDispatch
 * decodes the URL tail with BridgeCodec, parses the JSON and, for version 2.0, posts a
 * BridgeRequest to the Handler before telling the page invokeFinish. After release drops the
 * WebView and Handler, script calls and posted requests are silently skipped.
 */
package com.netease.loginapi.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.loginapi.NELog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于jsonRPC规范
 *
 */
public class JsBridge {

    private static final String TAG = JsBridge.class.getSimpleName();
    private WebView webView;
    private Handler handler;
    private String bridgeScript;

    private JsBridge() {
    }

    /**
     * Requests reach the Handler as messages with what set to 1000 and a BridgeRequest payload;
     * nothing is sent once the Handler is null.
     */
    private void postRequest(int id, String method, String params) {
        Message msg = Message.obtain();
        msg.what = 1000;
        msg.obj = new BridgeRequest(id, method, params);
        if (handler != null) handler.sendMessage(msg);
    }

    /**
     * Reads the asset jsbridge/jsbridge.js line by line, appending lines without line breaks. On a
     * read error it logs and returns whatever text it gathered so far, which may be empty.
     */
    private static String loadBridgeScript(Context ctx) {
        StringBuffer sb = new StringBuffer();
        try {
            BufferedReader r = new BufferedReader(
                    new InputStreamReader(ctx.getResources().getAssets().open("jsbridge/jsbridge.js")));
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line);
            }
            r.close();
        } catch (Exception e) {
            NELog.logError(TAG, NELog.stackTraceToString(e));
        }
        return sb.toString();
    }

    public void release() {
        handler = null;
        webView = null;
    }

    private void evaluateJs(String js) {
        if (webView != null) {
            webView.loadUrl("javascript:" + js);
        }
    }

    public void attach(final Context ctx) {
        // The script is read once and cached; an empty result from a failed read is retried on the
        // next attach.
        if (TextUtils.isEmpty(bridgeScript)) bridgeScript = loadBridgeScript(ctx);
        evaluateJs(bridgeScript);
        evaluateJs("window.jsonRPC.ready();");
        onScriptLoaded();
    }

    private void onScriptLoaded() {

    }

    public boolean shouldHandle(String url) {
        // Only non-empty URLs with the dispatch prefix count as handled and are routed to
        // handleDispatch.
        boolean handled = !TextUtils.isEmpty(url) && url.startsWith("yixinjsbridge://dispatch/");
        if (handled) handleDispatch(url);
        return handled;

    }

    private void handleDispatch(String url) {
        String dispatched = url.substring("yixinjsbridge://dispatch/".length());
        byte[] decoded = BridgeCodec.decode(dispatched);
        String jsonStr = new String(decoded);
        try {
            JSONObject json = new JSONObject(jsonStr);
            String methodName = json.getString("method");
            String paramsStr = json.getString("params");
            // Requests not marked jsonrpc 2.0 are dropped, but the page still gets invokeFinish. A
            // missing method, params or jsonrpc field throws JSONException, which skips
            // invokeFinish.
            if ("2.0".equals(json.getString("jsonrpc"))) {
                // A missing id becomes -1.
                postRequest(json.optInt("id", -1), methodName, paramsStr);
            }
            evaluateJs("window.jsonRPC.invokeFinish()");
        } catch (JSONException ex) {
            NELog.logError(TAG, NELog.stackTraceToString(ex));
        }
    }

    public interface Listener {

    }

}

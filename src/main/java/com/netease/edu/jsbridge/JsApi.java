/*
 * Links page script to native code through prompt. onPageReady injects a script that defines the
 * bridge object, whose call function sends a prefixed JSON string through prompt. isJsApiCall
 * recognises that prefix, parses the rest and posts the message to the Handler under MSG_JS_CALL.
 * invoke later runs the bridge's callback function through the executor. The handler and executor
 * are shared through the singleton and are cleared by release.
 */
package com.netease.edu.jsbridge;

import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * JS调用Java的桥：页面就绪时注入 window.YixinJSBridge，页面以 prompt 发来的调用解析为
 * {@link JSMessage} 后作为 what 1000 的消息交给绑定的 Handler；回调经 {@link IJsExecutor} 执行
 */
public class JsApi {

    public static final int MSG_JS_CALL = 1000;

    private static final String PROMPT_PREFIX = "yixinjsbridge:";

    /**
     * The script returns early when the bridge object already exists, so a second injection keeps
     * pending callbacks. Callback ids are "cb" plus a running count, such as cb1 and cb2, and
     * calls without a callback send an empty id.
     */
    private static final String BRIDGE_SCRIPT = "(function(){if(window.YixinJSBridge){return;}"
            + "var callbacks={},seq=0;window.YixinJSBridge={"
            + "call:function(method,data,callback){var id='';"
            + "if(callback){id='cb'+(++seq);callbacks[id]=callback;}"
            + "prompt('" + PROMPT_PREFIX + "'+JSON.stringify({method:method,data:data,callbackId:id}));},"
            + "callback:function(id,data,syncTag){var f=callbacks[id];if(f){f(data,syncTag);}}};})()";

    private static JsApi instance;

    private Handler handler;

    private IJsExecutor executor;

    public static synchronized JsApi getInstance() {
        if (instance == null) {
            instance = new JsApi();
        }
        return instance;
    }

    public void init(Handler handler, IJsExecutor executor) {
        this.handler = handler;
        this.executor = executor;
    }

    /**
     * 绑定执行回调的WebView；handler为null时沿用已绑定的Handler
     */
    public void bindWebView(Handler handler, final WebView webView) {
        // The new executor captures this webView, so every injected script and callback runs in it
        // until the next bind or release.
        init(handler != null ? handler : this.handler, new IJsExecutor() {
            @Override
            public void execute(String code) {
                webView.evaluateJavascript(code, null);
            }
        });
    }

    /**
     * 页面加载完成：注入桥接脚本（已有时不重复定义）
     */
    public void onPageReady() {
        execute(BRIDGE_SCRIPT);
    }

    /**
     * prompt 的内容是桥调用时返回true，并把解析出的消息发给Handler；其他 prompt 返回false
     */
    public boolean isJsApiCall(String message) {
        if (message == null || !message.startsWith(PROMPT_PREFIX)) {
            return false;
        }
        // A bridge prompt that fails to parse, or arrives when no Handler is set, still returns
        // true, so the prompt is consumed without any message being posted.
        JSMessage jsMessage = JSMessage.fromJson(message.substring(PROMPT_PREFIX.length()));
        if (jsMessage != null && handler != null) {
            // The message's obj is the parsed JSMessage, and the work then runs on the Handler's
            // thread.
            handler.obtainMessage(MSG_JS_CALL, jsMessage).sendToTarget();
        }
        return true;
    }

    /**
     * 以 data 文本回调页面中 callbackId 对应的函数
     */
    public void invoke(String callbackId, String data, int syncTag) {
        // JSONObject.quote turns both strings into JavaScript string literals. For example, id
        // cb1, data {"ok":1} and syncTag 0 give callback("cb1","{\"ok\":1}",0).
        execute("window.YixinJSBridge.callback(" + JSONObject.quote(callbackId) + ","
                + JSONObject.quote(data) + "," + syncTag + ")");
    }

    public void release() {
        // After this, invoke and onPageReady do nothing and isJsApiCall posts nothing, though
        // bridge prompts still return true.
        handler = null;
        executor = null;
    }

    private void execute(String code) {
        if (executor != null) {
            executor.execute(code);
        }
    }
}

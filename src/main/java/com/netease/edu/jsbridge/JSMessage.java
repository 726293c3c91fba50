/*
 * Parses the JSON text a page sends through the bridge into method, data, callback id and the raw
 * text.
 */
package com.netease.edu.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面通过 window.YixinJSBridge.call(method, data, callback) 发给客户端的一条消息，
 * 以 {"method":..., "data":..., "callbackId":...} 的json传递
 */
public class JSMessage {

    /** 调用的接口名 */
    public String method;

    /** 参数的json文本，没有参数时为null */
    public String data;

    /** 回调id，页面不需要回调时为空串 */
    public String callbackId;

    /** 消息原始json */
    public String originJson;

    /**
     * 解析消息，不是json对象或缺少method时返回null
     */
    public static JSMessage fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSMessage message = new JSMessage();
            // getString throws when method is absent, and the JSONObject constructor throws on
            // text that is not an object; both cases end in the catch and return null.
            message.method = object.getString("method");
            Object data = object.opt("data");
            // An object or array in data becomes its JSON text, so {"a":1} gives {"a":1} and 5
            // gives "5". A missing data field and JSON null both give null.
            message.data = data == null || data == JSONObject.NULL ? null : data.toString();
            // optString gives an empty string when callbackId is missing, which matches what the
            // bridge script sends for calls without a callback.
            message.callbackId = object.optString("callbackId");
            message.originJson = json;
            return message;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return originJson;
    }
}

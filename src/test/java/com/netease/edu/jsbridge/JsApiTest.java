/*
 * Checks the page-to-native bridge: parsing a bridge message from JSON, recognizing prompt text
 * that carries a call, posting parsed calls to a handler, and running callback script in the page
 * through an executor. JsApi is a singleton, so tearDown releases it after each test, and init
 * must come before any call is dispatched. After release, invoke and dispatch both stop, while the
 * prefix check still reports a bridge call.
 */
package com.netease.edu.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsApiTest {

    @After
    public void tearDown() {
        JsApi.getInstance().release();
    }

    @Test
    public void parsesBridgeMessage() {
        // An object value for data is kept as its JSON text, so data is a string whether the page
        // sent an object or a string.
        JSMessage message = JSMessage.fromJson("{\"method\":\"viewImages\",\"data\":{\"list\":[\"a.png\"]},\"callbackId\":\"cb1\"}");
        assertEquals("viewImages", message.method);
        assertEquals("{\"list\":[\"a.png\"]}", message.data);
        assertEquals("cb1", message.callbackId);
        // 页面传入的字符串参数原样作为 data；没有回调时 callbackId 为空串
        message = JSMessage.fromJson("{\"method\":\"changeTitleBarStyle\",\"data\":\"{}\"}");
        assertEquals("{}", message.data);
        assertEquals("", message.callbackId);
        // A JSON null for data becomes a Java null, not the text "null".
        assertNull(JSMessage.fromJson("{\"method\":\"x\",\"data\":null}").data);
        // 缺少 method 或不是json时不算消息
        assertNull(JSMessage.fromJson("{\"data\":{}}"));
        assertNull(JSMessage.fromJson("hello"));
    }

    @Test
    public void bridgePromptsReachHandlerAndCallbacksRunInPage() {
        final List<Message> received = new ArrayList<>();
        // Keeps a copy made with Message.obtain, because the looper recycles the original message
        // once it has been handled.
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                received.add(Message.obtain(msg));
                return true;
            }
        });
        final List<String> executed = new ArrayList<>();
        JsApi.getInstance().init(handler, new IJsExecutor() {
            @Override
            public void execute(String code) {
                executed.add(code);
            }
        });

        // Text without the bridge prefix returns false and posts nothing.
        assertFalse(JsApi.getInstance().isJsApiCall("普通的输入框"));
        assertTrue(JsApi.getInstance().isJsApiCall("yixinjsbridge:{\"method\":\"share\",\"data\":{\"title\":\"t\"}}"));
        // Dispatch is posted, so the main looper must run before the message arrives, with what
        // set to 1000 and the parsed message as obj.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(1000, received.get(0).what);
        assertEquals("share", ((JSMessage) received.get(0).obj).method);

        // onPageReady injects the bridge object definition as the first script executed in the
        // page.
        JsApi.getInstance().onPageReady();
        assertTrue(executed.get(0).contains("window.YixinJSBridge={"));
        JsApi.getInstance().invoke("cb1", "{\"ok\":\"a'b\"}", 0);
        // The callback id and the result are written as JSON string literals: inner double quotes
        // get backslashes and single quotes pass through unchanged.
        assertEquals("window.YixinJSBridge.callback(\"cb1\",\"{\\\"ok\\\":\\\"a'b\\\"}\",0)", executed.get(1));

        // 释放后不再执行也不再分发
        JsApi.getInstance().release();
        JsApi.getInstance().invoke("cb1", "{}", 0);
        // The prefixed text still returns true, but the counts below stay at two scripts and one
        // message.
        assertTrue(JsApi.getInstance().isJsApiCall("yixinjsbridge:{\"method\":\"share\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, executed.size());
        assertEquals(1, received.size());
    }
}

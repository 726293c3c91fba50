/*
 * Base for screen logic that posts messages to the screen's Handler and records its own request
 * ids. Context and Handler are held weakly, so sends quietly do nothing once the handler is gone.
 * release cancels each recorded id through getCancelable, clears the list, and then calls
 * onRelease.
 */
package com.netease.framework.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.netease.framework.util.Cancelable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 界面逻辑基类：通过界面持有的 Handler 向界面发消息；记下自己发出的请求 id，release 时经 getCancelable() 取消。
 */
public abstract class LogicBase implements ILogic {

    protected WeakReference<Context> contextRef;
    protected WeakReference<Handler> handlerRef;
    /**
     * Duplicates are kept, so an id added twice is cancelled twice.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();

    public LogicBase(Context context, Handler handler) {
        contextRef = new WeakReference<Context>(context);
        handlerRef = new WeakReference<Handler>(handler);
    }

    /**
     * 用来取消本逻辑请求的对象，没有请求时可返回 null
     */
    protected abstract Cancelable getCancelable();

    protected void addRequest(int requestId) {
        requestIds.add(requestId);
    }

    public void sendMessage(int what) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public void sendMessage(Message msg) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void release() {
        // When getCancelable returns null, the ids are dropped without being cancelled.
        Cancelable cancelable = getCancelable();
        if (cancelable != null) {
            for (int requestId : requestIds) {
                cancelable.cancelRequest(requestId);
            }
        }
        requestIds.clear();
        onRelease();
    }

    protected void onRelease() {
    }
}

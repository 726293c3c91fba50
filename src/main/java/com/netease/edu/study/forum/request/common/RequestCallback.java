package com.netease.edu.study.forum.request.common;

import com.android.volley.VolleyError;
import com.netease.framework.log.NTLog;

/**
 * 请求回调处理
 * 
 *         <p>
 *         Developer should notify the caller with the result of the request by
 *         implementing this class.<br/>
 *         开发者请实现该类，在请求完成时，将请求结果通知给调用者
 *         </p>
 */
public abstract class RequestCallback {

    /**
     * Each constructor increments this shared counter before reading it, so the first callback
     * gets id 1, the next 2, and so on.
     */
    private static int nextId = 0;
    private int id = nextId;

    private boolean hasError = false;
    private boolean fatal = false;

    public RequestCallback() {
        nextId += 1;
        id = nextId;
    }

    /**
     * get the request id of callback 获取回调的请求id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Handle error part cb
     * 
     * @param data
     * @param continueWithoutHandle
     */
    public boolean handleError(VolleyError data, boolean continueWithoutHandle) {
        hasError = true;
        // canContinue returns the opposite of the flag passed here. For example, handleError(e,
        // true) makes canContinue return false.
        fatal = continueWithoutHandle;
        // data must not be null, because its message is read.
        NTLog.error("requestError", data.getMessage());
        return fatal;
    }

    public boolean canContinue() {
        return !fatal;
    }

    public boolean hasError() {
        return hasError;
    }

    /**
     * Success part callback.<br/>
     * data 成功请求后封装数据
     * 
     * @param data
     */
    public abstract void onResult(Object data);
}

/*
 * Contract for cancelling a previously issued request by its numeric id.
 */
package com.netease.framework.util;

/**
 * 可取消请求的对象（各模块的 RequestManager），LogicBase 释放时用它取消自己发出的请求
 */
public interface Cancelable {
    void cancelRequest(int requestId);
}

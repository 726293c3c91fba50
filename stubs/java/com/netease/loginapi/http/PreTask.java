/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;

/**
 * 请求发送前执行的任务(如SDK初始化)，其结果交给实现RequestCallback2的请求参数
 */
public interface PreTask {

    Object execute() throws PretaskException;

    URSAPI getApi();
}

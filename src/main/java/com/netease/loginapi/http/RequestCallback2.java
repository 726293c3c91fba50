/*
 * Receives each pre-request interceptor's result together with the API it belongs to.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSAPI;

public interface RequestCallback2 {

    void onResponse(URSAPI api, Object result);
}

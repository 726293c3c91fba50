/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.http.security;

import com.netease.urs.android.http.HttpRequest;

/**
 * 请求签名。签名所用的密钥在原生库中，不在本工程里: 占位实现，不添加签名
 */
public class RequestSigner implements com.netease.urs.android.http.RequestSigner {

    @Override
    public void sign(HttpRequest request) {
    }
}

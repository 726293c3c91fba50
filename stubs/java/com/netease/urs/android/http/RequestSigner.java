/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http;

/** 每次发送前对请求签名 (可添加请求头) */
public interface RequestSigner {

    void sign(HttpRequest request);
}

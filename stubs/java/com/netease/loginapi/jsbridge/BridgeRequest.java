/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.jsbridge;

/** 页面通过jsonRPC发来的一次调用 */
public class BridgeRequest {
    public final int id;
    public final String method;
    public final String params;

    public BridgeRequest(int id, String method, String params) {
        this.id = id;
        this.method = method;
        this.params = params;
    }
}

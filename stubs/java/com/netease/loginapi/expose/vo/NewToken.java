/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.expose.vo;

/** 更新token时服务器下发的新id、key与token */
public class NewToken {
    private String id;
    private String key;
    private String token;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}

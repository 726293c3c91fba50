/*
 * Holds an SSO token and a user id, and exposes them through getters only.
 */
package com.netease.loginapi.expose.vo;

/**
 * SSO
 */
public class SSOToken {

    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}

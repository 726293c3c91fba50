/*
 * A read-only holder for an access token, a refresh token and a URSException. It has getters only,
 * so its fields are filled elsewhere.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.expose.URSException;

/**
 * 接入码
 *
 */
public class AuthAccessToken {

    private String token;
    private String refreshToken;
    private URSException exception;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public URSException getException() {
        return exception;
    }
}

/*
 * LoginError subtype with no added state, so it gets the same global login handling.
 */
package com.netease.edu.study.request.error;

/**
 * 企业平台已过期（-10015），和登录失效一样需要退出登录
 */
public class PlatformExpiredError extends LoginError {

    public PlatformExpiredError(int sequence, String url, String message, int errorCode) {
        super(sequence, url, message, errorCode);
    }
}

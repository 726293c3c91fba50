/*
 * Error that makes StudyRequestBase post the global login event; it never carries results.
 */
package com.netease.edu.study.request.error;

import com.netease.edu.study.request.base.StudyBaseError;

/**
 * 需要用户重新登录或由全局对话框告知用户的错误（登录失效、被踢、账号禁用、服务器维护等）
 */
public class LoginError extends StudyBaseError {

    public LoginError(int sequence, String url, String message, int errorCode) {
        super(sequence, url, message, errorCode, null);
    }
}

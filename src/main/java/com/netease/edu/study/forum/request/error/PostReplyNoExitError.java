package com.netease.edu.study.forum.request.error;

import com.netease.edu.study.request.base.StudyBaseError;

/**
 * 请求返回的错误
 */
public class PostReplyNoExitError extends StudyBaseError {
    /**
     * @param statusCode 状态码
     * @param url        请求的url
     * @param message    描述
     * @param code       错误码
     */
    public PostReplyNoExitError(int statusCode, String url, String message, int code) {
        // The data argument is always null, so no response payload travels with this error.
        super(statusCode, url, message, code, null);
    }
}

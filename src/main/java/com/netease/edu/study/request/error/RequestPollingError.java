/*
 * Error for a busy backend, created by StudyErrorFactory for code -503, with no results.
 */
package com.netease.edu.study.request.error;

import com.netease.edu.study.request.base.StudyBaseError;

/**
 * 服务器繁忙、请求过于频繁，稍后再试即可
 */
public class RequestPollingError extends StudyBaseError {

    public RequestPollingError(int sequence, String url, String message, int errorCode) {
        super(sequence, url, message, errorCode, null);
    }
}

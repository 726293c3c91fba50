package com.netease.edu.study.request.error;

import com.android.volley.Response;

/**
 * 请求的错误回调，常用实现为 StudyErrorListenerImp
 */
public interface StudyErrorListener extends Response.ErrorListener {
}

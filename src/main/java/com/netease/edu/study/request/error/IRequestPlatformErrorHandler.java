/*
 * Lets the app turn any backend code into an error before StudyErrorFactory checks its own code
 * lists.
 */
package com.netease.edu.study.request.error;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;

/**
 * 应用把平台级错误码（与具体接口无关）转成错误类型，不处理时返回 null；先于模块的业务错误处理
 */
public interface IRequestPlatformErrorHandler {

    VolleyError handleError(int sequence, String url, int errorCode, String message, JsonElement results);
}

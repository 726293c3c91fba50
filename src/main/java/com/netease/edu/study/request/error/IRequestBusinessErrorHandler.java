/*
 * Lets a module turn a backend code into its own error; StudyErrorFactory asks it after checking
 * the global codes.
 */
package com.netease.edu.study.request.error;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;

/**
 * 模块按接口路径把后台业务错误码转成自己的错误类型，不处理时返回 null
 */
public interface IRequestBusinessErrorHandler {

    VolleyError handleBusinessError(int sequence, String url, int errorCode, String message, JsonElement results);
}

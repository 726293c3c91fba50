/*
 * A parameter object that yields the string key-value pairs sent with a request.
 */
package com.netease.edu.study.request.param;

import java.util.Map;

/**
 * 请求参数对象，toMap 给出要发送的参数
 */
public interface IRequestParams {

    Map<String, String> toMap();
}

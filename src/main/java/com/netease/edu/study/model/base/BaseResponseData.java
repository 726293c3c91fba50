/*
 * Outer wrapper of a backend reply, with code, message and raw results filled from JSON.
 */
package com.netease.edu.study.model.base;

import com.google.gson.JsonElement;

/**
 * 后台接口返回的外层结构：code 为 0 表示成功，非 0 时 message 为错误说明；results 为原始结果，
 * 由请求按自己的结果类型解析后放入 data
 */
public class BaseResponseData {

    private int code;
    private String message;
    public JsonElement results;
    /**
     * transient keeps data, sequence and url out of Gson parsing and writing, so they hold only
     * what code sets after parsing.
     */
    public transient Object data;
    private transient int sequence;
    private transient String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setSquence(int sequence) {
        this.sequence = sequence;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

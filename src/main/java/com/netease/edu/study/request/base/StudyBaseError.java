/*
 * Carries the backend code, message and results of a failed request, plus the request's sequence
 * number and relative path. The two-argument constructor leaves sequence at 0 and url and
 * jsonResults null.
 */
package com.netease.edu.study.request.base;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;

/**
 * 后台返回非 0 code 时请求得到的错误：errorCode 为后台的 code，message 为后台的说明，
 * jsonResults 为随错误返回的 results
 */
public class StudyBaseError extends VolleyError {

    private int errorCode;
    private JsonElement jsonResults;
    private int sequence;
    private String url;

    public StudyBaseError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @param sequence 出错请求的序号
     * @param url      出错请求的路径，各模块的错误处理按它区分接口
     */
    public StudyBaseError(int sequence, String url, String message, int errorCode, JsonElement jsonResults) {
        // Delegates so that message and errorCode are set in one place before the extra fields.
        this(errorCode, message);
        this.jsonResults = jsonResults;
        this.sequence = sequence;
        this.url = url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public JsonElement getJsonResults() {
        return jsonResults;
    }

    public int getSequence() {
        return sequence;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Defines the concurrency access check request at /concurrency/checkAccess/v2, whose response is
 * parsed into CheckCurrentAccessLimitResult for the listener handed in by
 * AppRequestManager.checkConcurrencyLimit.
 */
package com.netease.edu.study.enterprise.app.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.CheckCurrentAccessLimitResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

/**
 * 检查并发限制配置接口
 */
public class ConcurrencyCheckLimitRequest extends StudyRequestBase<CheckCurrentAccessLimitResult> {
    public ConcurrencyCheckLimitRequest(Response.Listener<CheckCurrentAccessLimitResult> listener,
            StudyErrorListener errorListener) {
        super("/concurrency/checkAccess/v2", listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Returning null means this request supplies no parameters of its own.
        return null;
    }
}

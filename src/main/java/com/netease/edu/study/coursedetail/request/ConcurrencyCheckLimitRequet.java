/*
 * Calls the concurrency access-check endpoint with no parameters and delivers the parsed
 * CheckCurrentAccessLimitResult to the listener; an empty payload is left to the base class
 * default handling.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.CheckCurrentAccessLimitResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class ConcurrencyCheckLimitRequet extends StudyRequestBase<CheckCurrentAccessLimitResult> {

    public ConcurrencyCheckLimitRequet(Response.Listener<CheckCurrentAccessLimitResult> responseListener, StudyErrorListener errorListener)
    {
        super("/concurrency/checkAccess/v2", responseListener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Null stands for no request parameters.
        return null;
    }
}

/*
 * Defines the version-check request for the URL interceptor config: it targets the relative path
 * "/URLConfigsInfo/v1", passes responses and errors to the caller's listeners, and adds no request
 * parameters of its own.
 */
package com.netease.edu.study.app.launch.request;

import com.android.volley.Response;
import com.netease.edu.study.app.launch.request.result.CheckUrlInterceptorVersionResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

public class CheckUrlInterceptorVersionRequest extends StudyRequestBase<CheckUrlInterceptorVersionResult>{
    public CheckUrlInterceptorVersionRequest(Response.Listener<CheckUrlInterceptorVersionResult> listener,
                                             StudyErrorListener errorListener) {
        super("/URLConfigsInfo/v1", listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }
}

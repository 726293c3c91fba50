/*
 * Requests dynamic domain key-value data from /domain/getDynamicKV, delivering an
 * EnterpriseDynamicUrlResult to the listener and sending no parameters.
 */
package com.netease.edu.study.enterprise.app.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.EnterpriseDynamicUrlResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

/**
 * 获取动态域名
 *
 */
public class EnterpriseDynamicUrlRequest extends StudyRequestBase<EnterpriseDynamicUrlResult> {
    public EnterpriseDynamicUrlRequest(Response.Listener<EnterpriseDynamicUrlResult> listener,
            StudyErrorListener errorListener) {
        // Unlike the other requests in this package, this one uses the five-argument super
        // constructor, passing null and 0 between the path and the listener.
        super("/domain/getDynamicKV", null, 0, listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }
}

/*
 * Generic request with a caller-supplied path and parameter map and no result body.
 */
package com.netease.edu.study.live.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

/**
 * 没有返回数据的直播请求（上报、订阅等）
 */
public class LiveRequest extends StudyRequestBase<Void> {

    private final Map<String, String> params;

    public LiveRequest(String url, Map<String, String> params, boolean statistic,
                       Response.Listener<Void> listener, StudyErrorListener errorListener) {
        super(url, listener, errorListener);
        this.params = params;
        // Every instance is marked as a write request; the statistic argument alone decides
        // isStatistic.
        this.isWriteRequest = true;
        this.isStatistic = statistic;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Returns the caller's map itself, not a copy.
        return params;
    }
}

/*
 * Sends a parameterless heartbeat to the concurrency endpoint; the listener gets Void and a reply
 * without data is accepted.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.Map;

/**
 * 心跳请求
 */

public class ConcurrencyHeartbeatRequest extends StudyRequestBase<Void> {

    public ConcurrencyHeartbeatRequest(Response.Listener<Void> responseListener, StudyErrorListener errorListener)
    {
        super("/concurrency/heartbeat/v1", responseListener, errorListener);
        this.allowNullData = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // The heartbeat carries no fields, so null is returned instead of an empty map.
        return null;
    }
}

/*
 * Request for a live room's resources, sent to the getLiveResource path; the response is checked
 * through GetLiveResourceResult.
 */
package com.netease.edu.study.live.request;

import com.android.volley.Response;
import com.netease.edu.study.live.request.result.GetLiveResourceResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 取直播间资源
 */
public class GetLiveResourceRequest extends StudyRequestBase<GetLiveResourceResult> {

    private final String liveId;

    public GetLiveResourceRequest(String liveId, Response.Listener<GetLiveResourceResult> listener, StudyErrorListener errorListener) {
        super("/live/getLiveResource/v1", listener, errorListener);
        this.liveId = liveId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Each call builds a fresh map holding only liveId, passed exactly as it was given to the
        // constructor.
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", liveId);
        return params;
    }
}

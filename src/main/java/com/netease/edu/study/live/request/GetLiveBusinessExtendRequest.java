/*
 * Request for one live room's business details, sent to the getLiveBusinessExtend path; the room
 * id is the only parameter.
 */
package com.netease.edu.study.live.request;

import com.android.volley.Response;
import com.netease.edu.study.live.request.result.GetLiveBusinessExtendResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 取直播间的业务信息
 */
public class GetLiveBusinessExtendRequest extends StudyRequestBase<GetLiveBusinessExtendResult> {

    private final String liveId;

    public GetLiveBusinessExtendRequest(String liveId, Response.Listener<GetLiveBusinessExtendResult> listener, StudyErrorListener errorListener) {
        super("/live/getLiveBusinessExtend/v1", listener, errorListener);
        this.liveId = liveId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Each call builds a fresh map holding only liveId, taken unchanged from the constructor
        // argument.
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", liveId);
        return params;
    }
}

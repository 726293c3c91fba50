/*
 * Request for the connected-member list of one live room, sent to the getConnectedList path with
 * the id as its only parameter.
 */
package com.netease.edu.study.live.request;

import com.android.volley.Response;
import com.netease.edu.study.live.request.result.GetConnectedListResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 取连麦成员
 */
public class GetConnectedListRequest extends StudyRequestBase<GetConnectedListResult> {

    private final String liveId;

    public GetConnectedListRequest(String liveId, Response.Listener<GetConnectedListResult> listener, StudyErrorListener errorListener) {
        super("/live/getConnectedList/v1", listener, errorListener);
        this.liveId = liveId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // A new map is built on each call with the single liveId entry; the id string is used
        // exactly as the constructor received it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", liveId);
        return params;
    }
}

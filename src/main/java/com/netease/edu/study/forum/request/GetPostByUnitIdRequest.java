/*
 * Looks up the posts tied to one course unit through /forum/getPostByUnitId/v1, sending only the
 * unit ID, and gives the listener a GetPostByUnitIdResult.
 */
package com.netease.edu.study.forum.request;

import com.android.volley.Response;
import com.netease.edu.study.forum.request.result.GetPostByUnitIdResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetPostByUnitIdRequest extends StudyRequestBase<GetPostByUnitIdResult> {

    private long unitId;

    public GetPostByUnitIdRequest(long unitId,
                             Response.Listener<GetPostByUnitIdResult> listener, StudyErrorListener errorListener) {
        super("/forum/getPostByUnitId/v1", listener, errorListener);
        this.unitId = unitId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // unitId is sent in every case, so a 0 goes out as "0".
        params.put("unitId", ""+unitId);
        return params;
    }

}

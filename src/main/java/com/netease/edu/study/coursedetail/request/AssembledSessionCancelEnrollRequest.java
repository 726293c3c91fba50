/*
 * Sends a cancel-enrollment call for one term to the term cancel endpoint, passing only the term
 * id; the listener receives Void because the call yields no result object.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 学期-取消报名
 */
public class AssembledSessionCancelEnrollRequest extends StudyRequestBase<Void> {

    private long termId;

    public AssembledSessionCancelEnrollRequest(long termId, boolean isNeedSession, Response.Listener<Void> responseListener, StudyErrorListener errorListener)
    {
        super("/project/term/cacelEnroll/v1", responseListener, errorListener);
        this.termId = termId;
        // Accepts a reply with no data payload, since the listener type is Void and there is
        // nothing to parse.
        this.allowNullData = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("termId", termId + "");
        return map;
    }
}

/*
 * Requests the introduction info of a term, sending only the term id to the component info
 * endpoint and delivering the parsed AssembledSessionGetInfoResult to the listener. Unlike the
 * enroll calls, it leaves allowNullData at the base class default.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.AssembledSessionGetInfoResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据学期id获取介绍
 */
public class AssembledSessionGetIntroRequest extends StudyRequestBase<AssembledSessionGetInfoResult> {

    private long termId;

    public AssembledSessionGetIntroRequest(long termId, Response.Listener<AssembledSessionGetInfoResult> responseListener, StudyErrorListener errorListener)
    {
        super("/component/getInfo/v1", responseListener, errorListener);
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        // Sent as a decimal string, so 1024 becomes "1024".
        map.put("termId", termId + "");
        return map;
    }
}

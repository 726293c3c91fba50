/*
 * Fetches learning-schedule data for one term, sending its id and delivering LearnScheduleResult
 * to the listener.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.LearnScheduleResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class LearnScheduleGetTermRequest extends StudyRequestBase<LearnScheduleResult> {

    private long termId;

    /**
     * Unlike the sibling requests, this constructor takes the listeners first and the term id
     * last, so callers must pass arguments in this order.
     */
    public LearnScheduleGetTermRequest(Response.Listener<LearnScheduleResult> responseListener, StudyErrorListener errorListener, long termId){
        super("/userlearn/getTermLearn/v1", responseListener, errorListener);
        this.termId  = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> params = new HashMap<>();
        params.put("termId", termId +"");
        return params;
    }
}

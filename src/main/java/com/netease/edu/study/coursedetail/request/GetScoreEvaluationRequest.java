/*
 * Loads the score evaluation page data for one term, sending only the term id, and delivers the
 * parsed ScoreEvaluationResult to the listener.
 */
package com.netease.edu.study.coursedetail.request;

import com.android.volley.Response;
import com.netease.edu.study.coursedetail.request.result.ScoreEvaluationResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取课后测评度数
 */
public class GetScoreEvaluationRequest extends StudyRequestBase<ScoreEvaluationResult> {

    private long termId;

    public GetScoreEvaluationRequest(long termId, Response.Listener<ScoreEvaluationResult> responseListener, StudyErrorListener errorListener)
    {
        super("/quiz/getScoreEvaluationPage/v1", responseListener, errorListener);
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String,String> map = new HashMap<String,String>();
        // String concatenation turns the long into its decimal form, so 300 becomes "300".
        map.put("termId", termId+"");
        return map;
    }
}

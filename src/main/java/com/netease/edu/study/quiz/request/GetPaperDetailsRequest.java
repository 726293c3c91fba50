/*
 * Requests the details of one quiz paper within a term; the constructor stores the term and paper
 * ids, and getRequestParams returns both as decimal strings under testId and termId.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.Response;
import com.netease.edu.study.quiz.request.result.GetPaperDetailsResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetPaperDetailsRequest extends StudyRequestBase<GetPaperDetailsResult>
{

    private long termId;

    private long testId;

    /**
     * The constructor takes termId before testId, the reverse of how the map is filled; map order
     * has no effect, since a HashMap keeps no insertion order.
     */
    public GetPaperDetailsRequest(long termId, long testId, Response.Listener<GetPaperDetailsResult> listener,
            StudyErrorListener errorListener)
    {
        super("/quiz/getQuizDetails/v1", listener, errorListener);
        this.termId = termId;
        this.testId = testId;
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("testId", testId + "");
        params.put("termId", termId + "");
        return params;
    }
}

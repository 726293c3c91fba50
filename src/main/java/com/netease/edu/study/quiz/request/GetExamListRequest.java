/*
 * Builds the request for a term's exam list: the constructor passes the endpoint path and
 * listeners to the base class, and getRequestParams later turns the stored term id into the single
 * parameter the request sends.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.Response;
import com.netease.edu.study.quiz.request.result.GetExamListResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetExamListRequest  extends StudyRequestBase<GetExamListResult>
{
    /**
     * Term whose exams are listed; set once in the constructor.
     */
    private long termId;

    public GetExamListRequest(long termId, Response.Listener<GetExamListResult> listener,
            StudyErrorListener errorListener)
    {
        super("/quiz/getExamList/v1", listener, errorListener);
        this.termId = termId; 
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // Concatenating with an empty string gives the decimal text, so a term id of 1024 is sent
        // as "1024".
        params.put("termId", termId+"");
        return params;
    }
}

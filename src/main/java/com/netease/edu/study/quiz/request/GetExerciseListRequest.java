/*
 * Builds the request for a term's exercise list: the constructor hands the endpoint path and
 * listeners to the base class, and getRequestParams exposes the stored term id as the only
 * parameter.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.Response;
import com.netease.edu.study.quiz.request.result.GetExerciseListResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetExerciseListRequest extends StudyRequestBase<GetExerciseListResult>
{
    /**
     * Term whose exercises are listed; fixed for the life of the request.
     */
    private long termId;

    public GetExerciseListRequest(long termId, Response.Listener<GetExerciseListResult> listener,
            StudyErrorListener errorListener)
    {
        super("/quiz/getExercisesList/v1", listener, errorListener);
        this.termId = termId; 
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // The long becomes its decimal text, so a term id of 7 is sent as "7".
        params.put("termId", termId+"");
        return params;
    }
}

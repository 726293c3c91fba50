/*
 * Requests one page of a paper's answer-form records. The caller chooses the paper and the page,
 * while the page size is fixed. getRequestParams sends all three values as decimal strings.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.Response;
import com.netease.edu.study.quiz.request.result.GetPaperHistoryListResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetPaperHistoryListRequest
        extends StudyRequestBase<GetPaperHistoryListResult>
{
    /**
     * Passed through with no range check, so zero or negative values are sent as given.
     */
    private int pageIndex;
    private int pageSize;
    private long testId;

    public GetPaperHistoryListRequest(long testId,int pageIndex,
            Response.Listener<GetPaperHistoryListResult> listener, StudyErrorListener errorListener)
    {
        super("/quiz/getExerciseAnswerFormRecord/v1", listener, errorListener);
        this.testId = testId;
        this.pageIndex = pageIndex;
        // Page size is not a constructor argument; every request from this class asks for pages of
        // 20.
        this.pageSize = 20;
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("testId", testId+"");
        params.put("pageIndex", pageIndex+"");
        params.put("pageSize", pageSize+"");
        return params;
    }
}

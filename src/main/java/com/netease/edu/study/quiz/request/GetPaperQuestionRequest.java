/*
 * Requests the questions of a paper within a term. The constructor stores the type and the ids.
 * getRequestParams always sends type, testId and termId, and adds examId only when the type is 4,
 * the same rule as the answer-analysis request.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.Response;
import com.netease.edu.study.quiz.request.result.GetPaperQuestionResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetPaperQuestionRequest extends StudyRequestBase<GetPaperQuestionResult>
{

    private int type;

    private long testId;

    private long examId;

    private long termId;

    /**
     * When type is not 4, examId can be any value, because it is then left out of the parameters.
     */
    public GetPaperQuestionRequest(int type, long testId, long examId,long termId,
            Response.Listener<GetPaperQuestionResult> listener, StudyErrorListener errorListener)
    {
        super("/quiz/getPaperQuestion/v1", listener, errorListener);
        this.type = type;
        this.testId = testId;
        this.examId = examId;
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("testId", testId + "");
        params.put("termId", termId + "");
        // 类型4为考试，需要带上考试id
        if (type == 4)
        {
            params.put("examId", examId + "");
        }
        // For type 4, testId 10, termId 5 and examId 3, the map holds four entries: "4", "10", "5"
        // and "3"; for type 1 the examId entry is absent, leaving three.
        return params;
    }
}

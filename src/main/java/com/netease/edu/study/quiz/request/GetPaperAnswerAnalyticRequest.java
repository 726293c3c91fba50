/*
 * Requests the answer analysis of a paper. The constructor stores the paper type, the ids and the
 * answer-viewing flag. getRequestParams turns each into a string, and it adds the exam id only for
 * type 4.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.Response;
import com.netease.edu.study.quiz.request.result.GetPaperQuestionResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetPaperAnswerAnalyticRequest extends StudyRequestBase<GetPaperQuestionResult>
{

    private int type;

    private long testId;

    private long answerFormId;

    private long examId;

    private long termId;
    
    /**
     * Sent as the text "true" or "false" through string concatenation.
     */
    private boolean viewAnswer;

    /**
     * Argument order differs from GetPaperQuestionRequest: viewAnswer comes first and answerFormId
     * sits between testId and examId, so positional arguments must be matched carefully.
     */
    public GetPaperAnswerAnalyticRequest(boolean viewAnswer,int type, long testId, long answerFormId, long examId,long termId,
            Response.Listener<GetPaperQuestionResult> listener, StudyErrorListener errorListener)
    {
        super("/quiz/getAnswerAnalytic/v1", listener, errorListener);
        this.type = type;
        this.testId = testId;
        this.answerFormId = answerFormId;
        this.examId = examId;
        this.termId = termId;
        this.viewAnswer = viewAnswer;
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
            // For any other type, examId is stored but never sent, so its value has no effect
            // there.
            params.put("examId", examId + "");
        }
        params.put("answerFormId", answerFormId + "");
        // A flag of true is sent as "true"; every other entry is a decimal id or type.
        params.put("viewAnswer", viewAnswer + "");
        return params;
    }

}

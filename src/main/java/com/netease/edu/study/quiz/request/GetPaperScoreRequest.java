/*
 * Requests the score summary of an answer form; unlike the question and analysis requests it takes
 * no type and always sends all four ids, whatever their values.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.Response;
import com.netease.edu.study.quiz.request.result.GetPaperScoreSummaryResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetPaperScoreRequest extends StudyRequestBase<GetPaperScoreSummaryResult>
{
    /**
     * 用于标识卷id
     */
    private long testId;

    /**
     * 用于标识考试id
     */
    private long examId;

    /**
     * 用于标识答卷id
     */
    private long answerFormId;
    
    /**
     * Term id, documented only in the constructor's Javadoc.
     */
    private long termId;

    /**
     * 获取试卷得分数据
     * @param testId 试卷id
     * @param examId 考试id
     * @param answerFormId 答卷id
     * @param termId 学期id
     * @param listener 请求回调接口
     * @param errorListener 后台返回错误回调接口
     */
    public GetPaperScoreRequest(long testId,long examId, long answerFormId,long termId, Response.Listener<GetPaperScoreSummaryResult> listener, StudyErrorListener errorListener)
    {
        super("/quiz/getPaperScore/v1", listener, errorListener);
        this.testId = testId;
        this.examId = examId;
        this.answerFormId = answerFormId;
        this.termId = termId;
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("testId", this.testId+"");
        params.put("termId", this.termId+"");
        // examId is sent unconditionally, so whatever the caller passes, including 0, reaches the
        // server as its decimal text.
        params.put("examId", this.examId+"");
        params.put("answerFormId", this.answerFormId+"");
        return params;
    }
}

/*
 * Submits a finished paper. The constructor builds a ReplyAnswerListParams from the Paper with
 * true as its second argument and marks the request as a write. getRequestParams sends the answers
 * as JSON in the replyAnswerList parameter.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.Response;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.request.params.ReplyAnswerListParams;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.model.LegalModelParser;

import java.util.HashMap;
import java.util.Map;

public class SubmitPaperRequest extends StudyRequestBase<Void>
{
    private ReplyAnswerListParams answerList;

    public SubmitPaperRequest(Paper paper, Response.Listener<Void> listener, StudyErrorListener errorListener)
    {
        super("/quiz/submitPaper/v1", listener, errorListener);
        // Passing true distinguishes this from the draft save, which builds the same params with
        // false.
        this.answerList = new ReplyAnswerListParams(paper, true);
        isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        LegalModelParser parser = new LegalModelParser();
        // When toJson throws, nothing is logged and the returned map is empty.
        try
        {
            params.put("replyAnswerList", parser.toJson(this.answerList));
        }
        catch (Exception e)
        {
        }
        return params;
    }
}

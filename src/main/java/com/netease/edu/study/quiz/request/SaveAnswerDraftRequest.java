/*
 * Saves in-progress answers as a draft. The constructor wraps the Paper in a ReplyAnswerListParams
 * built with false as its second argument. getRequestParams serialises it to JSON under the single
 * replyAnswerList parameter.
 */
package com.netease.edu.study.quiz.request;

import com.android.volley.Response;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.request.params.ReplyAnswerListParams;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存草稿答案请求
 */
public class SaveAnswerDraftRequest extends StudyRequestBase<Void>
{
    private ReplyAnswerListParams answerList;

    public SaveAnswerDraftRequest(Paper paper, Response.Listener<Void> listener, StudyErrorListener errorListener)
    {
        super("/quiz/saveAnswerDraft/v1", listener, errorListener);
        // The false flag is what separates this body from SubmitPaperRequest, which builds the
        // same params from the paper with true.
        this.answerList = new ReplyAnswerListParams(paper, false);
        // Sets the inherited write flag, the same as the submit request does.
        isWriteRequest = true;
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        LegalModelParser parser = new LegalModelParser();
        // If serialisation throws, the message is logged and the map is returned empty, so the
        // request carries no replyAnswerList.
        try
        {
            params.put("replyAnswerList", parser.toJson(this.answerList));
        }
        catch (Exception e)
        {
            NTLog.error("SaveAnswerDraftRequest", e.getMessage());
        }
        return params;
    }


}

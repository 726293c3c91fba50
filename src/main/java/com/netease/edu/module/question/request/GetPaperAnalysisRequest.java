/*
 * Fetches the analysis view of one answer form of a paper as a GetPaperResult, using a GET
 * request. Both ids are kept in fields and set before appendUrlParams is called. getUrlParams then
 * adds them, as decimal strings, to the common parameters.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.GetPaperResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.Map;

public class GetPaperAnalysisRequest extends StudyRequestBase<GetPaperResult>
{
    private long paperId;
    private long answerFormId;

    public GetPaperAnalysisRequest(long paperId,
                           long answerFormId,
                           SceneScope sceneScope,
                           Response.Listener<GetPaperResult> listener,
                           StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/answerform/view/v1",
                sceneScope,
                Method.GET,
                listener,
                errorListener);

        this.paperId = paperId;
        this.answerFormId = answerFormId;
        appendUrlParams();
    }

    @Override
    protected Map<String, String> getUrlParams()
    {
        Map<String, String> params = getCommonParams();
        // The two ids go out unchanged; for example, paperId 12 and answerFormId 34 become
        // paperId=12 and answerFormId=34.
        params.put("paperId", String.valueOf(paperId));
        params.put("answerFormId", String.valueOf(answerFormId));

        // Only EduOS debug mode adds userId to the parameters.
        if (QuestionInstance.getInstance().getConfig().isEduOSDebug())
        {
            params.put("userId", "" + QuestionInstance.getInstance().getConfig().getEduOSUserId());
        }

        return params;
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        return null;
    }
}

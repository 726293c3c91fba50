/*
 * Fetches the score summary of one answer form as a ScoreSummaryResult using GET. The constructor
 * stores paperId and answerFormId and then calls appendUrlParams. getUrlParams adds both ids, as
 * decimal strings, to the common parameters.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.ScoreSummaryResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.Map;

public class GetScoreSummaryRequest extends StudyRequestBase<ScoreSummaryResult>
{
    private long paperId;
    private long answerFormId;

    public GetScoreSummaryRequest(long paperId,
                                  long answerFormId,
                                  SceneScope sceneScope,
                                  Response.Listener<ScoreSummaryResult> listener,
                                  StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/answerform/score/v1",
                sceneScope,
                Method.GET,
                listener,
                errorListener);

        // Both ids are needed and are sent unchanged; paperId 7 and answerFormId 90 give paperId=7
        // and answerFormId=90.
        this.paperId = paperId;
        this.answerFormId = answerFormId;
        appendUrlParams();
    }

    @Override
    protected Map<String, String> getUrlParams()
    {
        Map<String, String> params = getCommonParams();
        params.put("paperId", String.valueOf(paperId));
        params.put("answerFormId", String.valueOf(answerFormId));

        // userId is sent only in EduOS debug mode.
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

/*
 * Loads the list of answer forms for one paper as a GetAnswerFormList with a GET request. The
 * constructor stores paperId before appendUrlParams is called. getUrlParams returns the common
 * parameters with paperId added.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.GetAnswerFormList;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.Map;

public class GetScoreRecordsListRequest extends StudyRequestBase<GetAnswerFormList>
{
    private long paperId;

    public GetScoreRecordsListRequest(long paperId,
                                      SceneScope sceneScope,
                                      Response.Listener<GetAnswerFormList> listener,
                                      StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/answerform/list/v1",
                sceneScope,
                Method.GET,
                listener,
                errorListener);

        // This must be set before appendUrlParams, since getUrlParams reads it.
        this.paperId = paperId;
        appendUrlParams();
    }

    @Override
    protected Map<String, String> getUrlParams()
    {
        Map<String, String> params = getCommonParams();
        params.put("paperId", String.valueOf(paperId));

        // Adds userId from the module config only when the EduOS debug flag is on.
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

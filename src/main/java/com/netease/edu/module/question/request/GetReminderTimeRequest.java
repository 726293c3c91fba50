/*
 * Asks the server for the remaining time of a paper's answer form, returned as a
 * GetReminderTimeResult, using GET. It takes a whole Paper and reads paperId and answerFormId from
 * it. getUrlParams sends both ids and the effectStatus flag together with the common parameters.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.model.question.paper.Paper;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.GetReminderTimeResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.Map;

public class GetReminderTimeRequest extends StudyRequestBase<GetReminderTimeResult>
{
    private long paperId;
    private boolean effectStatus;
    private long answerFormId;

    public GetReminderTimeRequest(Paper paper,
                                  boolean effectStatus,
                                  SceneScope sceneScope,
                                  Response.Listener<GetReminderTimeResult> listener,
                                  StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/surplusTime/v1",
                sceneScope,
                Method.GET,
                listener,
                errorListener);

        // With a null paper the fields keep their defaults (0, 0 and false), and appendUrlParams
        // is not called at all.
        if (paper != null)
        {
            this.paperId = paper.getPaperId();
            this.effectStatus = effectStatus;
            this.answerFormId = paper.getAnswerFormId();
            appendUrlParams();
        }
    }

    @Override
    protected Map<String, String> getUrlParams()
    {
        Map<String, String> params = getCommonParams();
        params.put("paperId", String.valueOf(paperId));
        params.put("answerFormId", String.valueOf(answerFormId));
        // true becomes "1" and false becomes "0"; the ids above go out as decimal strings.
        params.put("effectStatus", effectStatus ? "1" : "0");

        if (QuestionInstance.getInstance().getConfig().isEduOSDebug())
        {
            // userId is included only in EduOS debug mode.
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

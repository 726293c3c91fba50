/*
 * Fetches the front view of a paper's answer form as a GetPaperResult with GET. The constructor
 * keeps paperId and effectStatus before it calls appendUrlParams. getUrlParams adds both to the
 * common parameters, plus userId in EduOS debug mode.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.GetPaperResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.Map;

public class GetPaperRequest extends StudyRequestBase<GetPaperResult>
{
    private long paperId;
    /**
     * effectStatus is sent as a flag string, not as true or false.
     */
    private boolean effectStatus;

    public GetPaperRequest(long paperId,
                           boolean effectStatus,
                           SceneScope sceneScope,
                           Response.Listener<GetPaperResult> listener,
                           StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/answerform/front/v1",
                sceneScope,
                Method.GET,
                listener,
                errorListener);

        this.paperId = paperId;
        this.effectStatus = effectStatus;
        appendUrlParams();
    }

    @Override
    protected Map<String, String> getUrlParams()
    {
        Map<String, String> params = getCommonParams();
        params.put("paperId", String.valueOf(paperId));
        // Maps the boolean to the strings sent to the server: true gives effectStatus=1 and false
        // gives effectStatus=0.
        params.put("effectStatus", effectStatus ? "1" : "0");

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

/*
 * Sends an HTTP DELETE that clears the submit status of one paper's exam. paperId is stored before
 * appendUrlParams runs, and getUrlParams puts it next to the common parameters. No body parameters
 * are sent, and allowNullData lets a reply without data pass.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.Map;

/**
 * 清除考试交卷状态请求
 */
public class ClearSubmitProgressRequest extends StudyRequestBase<Void>
{
    private long paperId;

    public ClearSubmitProgressRequest(long paperId, SceneScope sceneScope, Response.Listener<Void> listener, StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/submit/clearStatus/v1",
                sceneScope,
                Method.DELETE,
                listener,
                errorListener);
        allowNullData=true;
        this.paperId = paperId;
        appendUrlParams();
    }

    @Override
    protected Map<String, String> getUrlParams()
    {
        Map<String, String> params = getCommonParams();
        params.put("paperId", String.valueOf(paperId));

        // In EduOS debug mode the userId from the module config is sent as well, turned into a
        // string by concatenating it with an empty string.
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

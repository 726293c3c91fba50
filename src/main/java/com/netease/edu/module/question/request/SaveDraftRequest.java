/*
 * Sends the current answers of a paper to the answer form update endpoint and expects a
 * SubmitAnswerResult. The constructor copies paperId and answerFormId from the Paper and
 * serializes its answers to JSON through AnswerDetailDto. getRequestParams then sends these as
 * body parameters instead of URL parameters, and allowNullData lets a reply without data succeed.
 */
package com.netease.edu.module.question.request;

import com.android.volley.Response;
import com.netease.edu.model.question.paper.Paper;
import com.netease.edu.module.question.model.dto.AnswerDetailDto;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.request.result.SubmitAnswerResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.framework.scope.SceneScope;

import java.util.HashMap;
import java.util.Map;

public class SaveDraftRequest extends StudyRequestBase<SubmitAnswerResult>
{
    private long   paperId;
    private long   answerFormId;
    private String answerJson;

    public SaveDraftRequest(Paper paper, SceneScope sceneScope, Response.Listener<SubmitAnswerResult> listener, StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/answerform/update/v1",
                sceneScope,
                listener,
                errorListener);

        allowNullData = true;
        // The fields are filled only when both paper and sceneScope are non-null. Otherwise the
        // body carries ids of 0 and a null answer list.
        if (paper != null && sceneScope != null)
        {
            this.answerFormId = paper.getAnswerFormId();
            this.paperId=paper.getPaperId();
            this.answerJson = new AnswerDetailDto().filterAnswerToJson(paper);
        }
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        HashMap<String,String> bodyPara=new HashMap<String,String>();

        bodyPara.put("answerFormId",String.valueOf(answerFormId));
        bodyPara.put("paperId",String.valueOf(paperId));
        // The answers go as one JSON string under a single key, not as one parameter per question.
        bodyPara.put("questionAnswerDetailBaseList",answerJson);

        if (QuestionInstance.getInstance().getConfig().isEduOSDebug())
        {
            bodyPara.put("userId", "" + QuestionInstance.getInstance().getConfig().getEduOSUserId());
        }

        return bodyPara;
    }
}

/*
 * Submits a paper's answers and expects a SubmitAnswerResult. The constructor records whether the
 * submit was automatic and copies paperId, answerFormId and the answers from the Paper, with the
 * answers serialized to JSON by AnswerDetailDto. getRequestParams returns them as body parameters,
 * and allowNullData lets an empty data field still succeed.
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

public class SubmitAnswerRequest extends StudyRequestBase<SubmitAnswerResult>
{
    private long   paperId;
    private long   answerFormId;
    private int    autoSubmit;
    private String answerJson;
    /**
     * 提交试卷请求
     *
     * @param autoSubmit  标识是否为自动提交
     */
    public SubmitAnswerRequest(boolean autoSubmit, Paper paper, SceneScope sceneScope, Response.Listener<SubmitAnswerResult> listener, StudyErrorListener errorListener)
    {
        super(SceneScope.getScopeString(sceneScope) + "/paper/submit/v1",
                sceneScope,
                listener,
                errorListener);

        this.allowNullData = true;
        // With a null paper nothing is copied. autoSubmit then stays 0 even if true was passed,
        // the ids stay 0 and answerJson stays null.
        if (paper != null)
        {
            this.autoSubmit = autoSubmit ? 1 : 0;
            this.paperId=paper.getPaperId();
            this.answerFormId=paper.getAnswerFormId();
            this.answerJson = new AnswerDetailDto().filterAnswerToJson(paper);
        }
    }

    @Override
    protected Map<String, String> getRequestParams()
    {
        HashMap<String,String> bodyPara=new HashMap<String,String>();

        // autoSubmit is an int, so the string is "1" for an automatic submit and "0" otherwise.
        bodyPara.put("autoSubmit", autoSubmit + "");
        bodyPara.put("paperId",String.valueOf(paperId));
        bodyPara.put("answerFormId",String.valueOf(answerFormId));
        bodyPara.put("questionAnswerDetailBaseList",answerJson);

        if (QuestionInstance.getInstance().getConfig().isEduOSDebug())
        {
            // The EduOS debug userId goes in the body here, not in the URL parameters.
            bodyPara.put("userId", "" + QuestionInstance.getInstance().getConfig().getEduOSUserId());
        }

        return bodyPara;
    }
}

/*
 * Fetches the score summary for one answer form of a paper and forwards the ScoreSummaryResult to
 * the caller without conversion. Failures go through the base StudyErrorListenerImp handling, with
 * the incoming doDefaultImp, before they reach onLoadFailed.
 */
package com.netease.edu.module.question.datatsource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.module.question.request.common.QuestionRequestManager;
import com.netease.edu.module.question.request.result.ScoreSummaryResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.scope.SceneScope;

public class PaperScoreSummaryDataSource {
    private static String TAG = "PaperScoreSummaryDataSource";
    /**
     * paperId and answerFormId are passed to getScoreSummary as given, and the result is forwarded
     * as is, so a null response reaches onLoaded as null.
     */
    public void loadScoreSummary(long paperId, long answerFormId, SceneScope scope, final OnPaperScoreSummaryLoadCallback callback){
        QuestionRequestManager.getInstance().getScoreSummary(paperId, answerFormId, scope,
                new Response.Listener<ScoreSummaryResult>() {
                    @Override
                    public void onResponse(ScoreSummaryResult response) {
                        callback.onLoaded(response);
                    }
                },
                new StudyErrorListenerImp(TAG){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError, boolean doDefaultImp) {
                        super.onError(errorCode, errorName, volleyError, doDefaultImp);
                        callback.onLoadFailed(volleyError);
                    }
                });
    }

    /**
     * onLoaded receives the ScoreSummaryResult exactly as the request returned it.
     */
    public static interface OnPaperScoreSummaryLoadCallback {
        void onLoaded(ScoreSummaryResult itemScoreList);
        void onLoadFailed(VolleyError error);
    }

}

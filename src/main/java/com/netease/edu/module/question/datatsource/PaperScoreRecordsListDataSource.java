/*
 * Fetches a paper's list of answer forms and hands the GetAnswerFormList result to the caller
 * unchanged. Failures run the base StudyErrorListenerImp handling with the incoming doDefaultImp
 * before they reach onLoadFailed.
 */
package com.netease.edu.module.question.datatsource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.module.question.request.common.QuestionRequestManager;
import com.netease.edu.module.question.request.result.GetAnswerFormList;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.scope.SceneScope;

public class PaperScoreRecordsListDataSource {
    private static String TAG = "PaperScoreRecordsListDataSource";

    public void loadScoreRecords(long paperId, SceneScope scope, final OnPaperScoreRecordsLoadCallback callback){
        QuestionRequestManager.getInstance().getScoreRecordsList(paperId, scope,
                new Response.Listener<GetAnswerFormList>() {
                    @Override
                    public void onResponse(GetAnswerFormList response) {
                        // The result gets no conversion and no null check, so whatever Volley
                        // delivers, including null, goes straight to onLoaded.
                        callback.onLoaded(response);}},
                new StudyErrorListenerImp(TAG){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError, boolean doDefaultImp) {
                        super.onError(errorCode, errorName, volleyError, doDefaultImp);
                        callback.onLoadFailed(volleyError);
                    }
                });

    }

    /**
     * Unlike the paper and list data sources, these callbacks receive the request's result type
     * directly instead of a model object.
     */
    public static interface OnPaperScoreRecordsLoadCallback {
        void onLoaded(GetAnswerFormList itemScoreList);
        void onLoadFailed(VolleyError error);
    }

}

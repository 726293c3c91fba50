/*
 * Fetches a paper's summary information and maps it into a PaperDetails object, and separately
 * runs the checkPaper request, which reports only success or failure. Both methods call the
 * request manager singleton with a Volley success listener and a StudyErrorListenerImp tagged with
 * TAG. On success the listener builds or forwards the result. On failure it runs the base handler
 * first and then passes the VolleyError to the caller. The only field is the static tag.
 */
package com.netease.edu.module.question.datatsource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.question.paper.PaperDetails;
import com.netease.edu.model.question.paper.impl.PaperDetailImpl;
import com.netease.edu.module.question.request.common.QuestionRequestManager;
import com.netease.edu.module.question.request.result.PaperInfoResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.scope.SceneScope;

public class PaperDetailDataSource {
    /**
     * The tag given to each error listener, and nothing in this class reassigns it.
     */
    private static String TAG = "PaperDetailDataSource";
    /**
     * The PaperInfoResult is copied field by field into a PaperDetailImpl through its Creator
     * builder before it is handed to the callback.
     */
    public void loadPaperDetails(long paperId, SceneScope scope, final OnPaperDetailsLoadCallback callback){
        QuestionRequestManager.getInstance().getPaperInfo(paperId, scope,
                new Response.Listener<PaperInfoResult>(){
                    @Override
                    public void onResponse(PaperInfoResult response) {
                        // A null response is reported to the caller through onLoadFailed.
                        if (response == null) {
                            if (callback != null) {
                                callback.onLoadFailed(new VolleyError("Empty paper info response"));
                            }
                        } else {
                            // Most fields are copied as they are, and three are derived.
                            // answerLimitTime is cast to long, hasTimeLimit is true unless the
                            // limit is -1, and allowUneffectiveViewSubmit is true unless its raw
                            // value is -1. For example, a limit of 3600 gives hasTimeLimit true,
                            // while -1 gives false and the limit itself is still stored as -1.
                            PaperDetailImpl paperDetails = new PaperDetailImpl.Creator()
                                    .setPaperId(response.getId())
                                    .setDescription(response.getDescription())
                                    .setJudgeSysEffectiveScoreWay(response.getJudgeSysEffectiveScoreWay())
                                    .setSurplusTimes(response.getSurplusTimes())
                                    .setJudgeTypeStr(response.getJudgeTypeStr())
                                    .setAnswerLimitTime((long) response.getAnswerLimitTime())
                                    .setPaperTotalScore(response.getPaperTotalScore())
                                    .setName(response.getName())
                                    .setPaperQuestionCount(response.getPaperQuestionCount())
                                    .setHasTimeLimit(response.getAnswerLimitTime() != -1)
                                    .setTotalSubmitTimes(response.getTotalSubmitTimes())
                                    .setDeadlineTime(response.getDeadlineTime())
                                    .setAllowUneffectiveViewSubmit(response.getAllowUneffectiveViewSubmit() != -1)
                                    .setAllowSupplementarySubmitTimes(response.getAllowSupplementarySubmitTimes())
                                    .setStartTime(response.getStartTime())
                                    .setEffectiveScorePlusExtra(response.getEffectiveScorePlusExtra())
                                    .build();
                            if (callback != null) {
                                callback.onLoaded(paperDetails);
                            }
                        }
                    }
                },
                new StudyErrorListenerImp(TAG){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError,boolean doDefaultImp) {
                        // The base handler runs with the caller's doDefaultImp before the failure
                        // reaches onLoadFailed.
                        super.onError(errorCode, errorName, volleyError, doDefaultImp);
                        callback.onLoadFailed(volleyError);
                    }
                });

    }

    /**
     * The success response is typed Void, so onChecked carries no data and only signals that the
     * request succeeded.
     */
    public void checkPaper(long paperId, SceneScope scope, final OnCheckPaperCallback callback){
        QuestionRequestManager.getInstance().checkPaper(paperId, scope, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                if(callback != null){
                    callback.onChecked();
                }
            }
        },
                new StudyErrorListenerImp(TAG){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError, boolean doDefaultImp) {
                        // false is passed in place of doDefaultImp, as in the PaperDataSource
                        // submit listeners, so the failure is left to onCheckFailed.
                        super.onError(errorCode, errorName, volleyError, false);
                        if(callback != null){
                            callback.onCheckFailed(volleyError);
                        }
                    }
                });
    }
    /**
     * onLoaded receives the built PaperDetailImpl. onLoadFailed receives either the Volley error
     * or the VolleyError created here for a null response.
     */
    public interface OnPaperDetailsLoadCallback{
        void onLoaded(PaperDetails paper);
        void onLoadFailed(VolleyError error);
    }

    public interface OnCheckPaperCallback{
        void onChecked();
        void onCheckFailed(VolleyError error);
    }
}

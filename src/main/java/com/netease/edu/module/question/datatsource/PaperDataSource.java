/*
 * Wraps the question request manager's paper requests in callback-style operations: loading a
 * paper for answering or for an answer form, saving a draft, submitting, polling submit progress
 * and clearing that progress. Each method passes a Volley success listener and a
 * StudyErrorListenerImp tagged "PaperDataSource" to the request manager singleton. On success the
 * listener converts or extracts the result and forwards it. On failure it first runs the base
 * error handling and then forwards the VolleyError. The class keeps no state, and submitPaper and
 * checkSubmitProgress both report through OnPaperSaveCallback, so one callback can follow a submit
 * and its progress polls.
 */
package com.netease.edu.module.question.datatsource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.question.paper.Paper;
import com.netease.edu.module.question.model.PaperModelConvertFactory;
import com.netease.edu.module.question.request.common.QuestionRequestManager;
import com.netease.edu.module.question.request.result.GetPaperResult;
import com.netease.edu.module.question.request.result.GetSubmitProgressResult;
import com.netease.edu.module.question.request.result.SubmitAnswerResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.scope.SceneScope;

public class PaperDataSource{

    /**
     * No setup is needed, because every method reaches the request manager through getInstance()
     * on each call.
     */
    public PaperDataSource(){
    }

    /**
     * Loads a paper and converts the response with PaperModelConvertFactory before handing it on.
     * effectStatus is passed through unchanged.
     */
    public void loadPaper(long paperId,boolean effectStatus, SceneScope scope, final OnPaperLoadCallback callback){
        // Both listeners check callback for null, so passing a null callback still sends the
        // request but reports nothing.
        QuestionRequestManager.getInstance().getPaper(paperId, effectStatus, scope,
                new Response.Listener<GetPaperResult>() {
                    @Override
                    public void onResponse(GetPaperResult response) {
                        if(callback != null){
                            // onLoaded receives whatever buildPaper returns for the response, and
                            // this listener does not check the response itself for null.
                            callback.onLoaded(PaperModelConvertFactory.buildPaper(response));
                        }
                    }
                },
                new StudyErrorListenerImp("PaperDataSource"){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError, boolean doDefaultImp) {
                        // The base handler runs first with the caller-supplied doDefaultImp flag,
                        // and only then does the failure reach onLoadFailed.
                        super.onError(errorCode, errorName, volleyError, doDefaultImp);
                        if(callback != null){
                            callback.onLoadFailed(volleyError);
                        }
                    }
                });
    }

    /**
     * Loads the paper through getPaperAnalysis, keyed by both paperId and answerFormId, and
     * converts the same GetPaperResult type with buildPaper, so the caller receives a Paper in the
     * same shape as from loadPaper.
     */
    public void loadPaperForAnswerForm(long paperId, long answerFormId,
                                       SceneScope scope,
                                       final OnPaperLoadCallback callback){
        QuestionRequestManager.getInstance().getPaperAnalysis(paperId, answerFormId, scope,
                new Response.Listener<GetPaperResult>() {
                    @Override
                    public void onResponse(GetPaperResult response) {
                        if(callback != null){
                            callback.onLoaded(PaperModelConvertFactory.buildPaper(response));
                        }
                    }
                },
                new StudyErrorListenerImp("PaperDataSource"){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError, boolean doDefaultImp) {
                        super.onError(errorCode, errorName, volleyError, doDefaultImp);
                        if(callback != null){
                            callback.onLoadFailed(volleyError);
                        }
                    }
                });
    }

    /**
     * Saves the current answers as a draft through saveDraft. Success reports the answer form id
     * from the response, or 0 when the response is null; a response carrying id 42 gives
     * onSaved(42). On failure, unlike submitPaper, the incoming doDefaultImp is passed to the base
     * handler unchanged.
     */
    public void savePaper(Paper paper, SceneScope scope, final OnPaperSaveCallback callback){
        QuestionRequestManager.getInstance().saveDraft(paper, scope, new Response.Listener<SubmitAnswerResult>() {
            @Override
            public void onResponse(SubmitAnswerResult response) {
                if(callback != null){
                    callback.onSaved(response == null ? 0 : response.getAnswerFormId());
                }
            }
        },
                new StudyErrorListenerImp("PaperDataSource"){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError, boolean doDefaultImp) {
                        super.onError(errorCode, errorName, volleyError, doDefaultImp);
                        if(callback != null){
                            callback.onSaveFailed(volleyError);
                        }
                    }
                });
    }

    /**
     * Submits the answers, passing autoSubmit through unchanged. Success reports the answer form
     * id, or 0 for a null response.
     */
    public void submitPaper(boolean autoSubmit, Paper paper,
                             SceneScope scope,
                             final OnPaperSaveCallback callback){
        // The response type is the same SubmitAnswerResult that savePaper gets, so both methods
        // report the answer form id in the same way.
        QuestionRequestManager.getInstance().submitAnswer(autoSubmit, paper, scope,
                new Response.Listener<SubmitAnswerResult>() {
                    @Override
                    public void onResponse(SubmitAnswerResult response) {
                        if(callback != null){
                            callback.onSaved(response == null ? 0 : response.getAnswerFormId());
                        }
                    }
                },
                new StudyErrorListenerImp("PaperDataSource"){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError, boolean doDefaultImp) {
                        // false is passed regardless of the incoming doDefaultImp, so the base
                        // handler is never asked for its default behaviour on a submit failure.
                        super.onError(errorCode, errorName, volleyError, false);
                        if(callback != null){
                            callback.onSaveFailed(volleyError);
                        }
                    }
                });
    }
    
    /**
     * Polls submit progress for a paper. The submit is done when total <= loaded. For
     * example, total 10 and loaded 10 gives onSaved(0), and loaded 7 gives onSaveInProgress(). The
     * id reported here is always 0.
     */
    public void checkSubmitProgress(long paperId,
                                    SceneScope scope,
                                    final OnPaperSaveCallback callback){
        QuestionRequestManager.getInstance().getSubmitProgress(paperId, scope,
                new Response.Listener<GetSubmitProgressResult>() {
                    @Override
                    public void onResponse(GetSubmitProgressResult response) {
                        if(callback != null){
                            // Completion is decided only by comparing total with loaded, so total
                            // 0 with loaded 0 also counts as finished, since 0 <= 0.
                            if(response.getTotal() <= response.getLoaded()){
                                // 提交完成
                                callback.onSaved(0);
                            }else{
                                // 提交进行中
                                callback.onSaveInProgress();
                            }
                        }
                    }
                },
                new StudyErrorListenerImp("PaperDataSource"){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError, boolean doDefaultImp) {
                        // As in submitPaper, false replaces the incoming doDefaultImp before the
                        // failure goes to onSaveFailed.
                        super.onError(errorCode, errorName, volleyError, false);
                        if(callback != null){
                            callback.onSaveFailed(volleyError);
                        }
                    }
                });

    }

    /**
     * No listeners are passed and there is no callback parameter, so the caller learns nothing
     * about whether clearing the progress succeeded.
     */
    public void cancelPaper(long paperId,
                            SceneScope scope){
        QuestionRequestManager.getInstance().clearSubmitProgress(paperId, scope, null, null);
    }

    /**
     * Result contract for loadPaper and loadPaperForAnswerForm. Volley delivers either a response
     * or an error, so each request calls one of these two methods.
     */
    public interface OnPaperLoadCallback{
        void onLoaded(Paper paper);
        void onLoadFailed(VolleyError error);
    }

    /**
     * Shared by savePaper, submitPaper and checkSubmitProgress. Only checkSubmitProgress calls
     * onSaveInProgress. onSaved receives 0 from checkSubmitProgress and from a null save or submit
     * response, so callers cannot tell these cases apart by the id alone.
     */
    public interface OnPaperSaveCallback{
        void onSaved(long answerFormId);
        void onSaveInProgress();
        void onSaveFailed(VolleyError error);
    }
}

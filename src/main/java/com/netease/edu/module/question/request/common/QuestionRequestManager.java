/*
 * Keeps one shared instance that turns each question-module call into a request object and queues
 * it on the shared RequestManager. Each public method builds its request from the caller's
 * arguments and returns whatever int RequestManager.addRequest gives back. Results and failures
 * reach the caller only through the listener and errorListener passed in. The first call to
 * getInstance also registers QuestionRequestErrorHandler with StudyErrorFactory, so failures on
 * the paper endpoints it recognises can become typed question errors. Callers must get the object
 * through getInstance, because the constructor is the default one and nothing else registers that
 * handler.
 */
package com.netease.edu.module.question.request.common;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.model.question.paper.Paper;
import com.netease.edu.module.question.request.CheckPaperRequest;
import com.netease.edu.module.question.request.ClearSubmitProgressRequest;
import com.netease.edu.module.question.request.GetPaperAnalysisRequest;
import com.netease.edu.module.question.request.GetPaperInfoRequest;
import com.netease.edu.module.question.request.GetPaperListRequest;
import com.netease.edu.module.question.request.GetPaperRequest;
import com.netease.edu.module.question.request.GetReminderTimeRequest;
import com.netease.edu.module.question.request.GetScoreRecordsListRequest;
import com.netease.edu.module.question.request.GetScoreSummaryRequest;
import com.netease.edu.module.question.request.GetSubmitProgressRequest;
import com.netease.edu.module.question.request.NosUploadImagePackage;
import com.netease.edu.module.question.request.SaveDraftRequest;
import com.netease.edu.module.question.request.SubmitAnswerRequest;
import com.netease.edu.module.question.request.UploadImageNosRequest;
import com.netease.edu.module.question.request.error.QuestionRequestErrorHandler;
import com.netease.edu.module.question.request.result.GetAnswerFormList;
import com.netease.edu.module.question.request.result.GetPaperListResult;
import com.netease.edu.module.question.request.result.GetPaperResult;
import com.netease.edu.module.question.request.result.GetReminderTimeResult;
import com.netease.edu.module.question.request.result.GetSubmitProgressResult;
import com.netease.edu.module.question.request.result.PaperInfoResult;
import com.netease.edu.module.question.request.result.ScoreSummaryResult;
import com.netease.edu.module.question.request.result.SubmitAnswerResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.scope.SceneScope;

public class QuestionRequestManager {

    /**
     * Created lazily in getInstance. Every read and write of this field happens inside that
     * synchronized method, which guards it across threads.
     */
    private static QuestionRequestManager instance;

    public static synchronized QuestionRequestManager getInstance() {
        if (instance == null) {
            instance = new QuestionRequestManager();
            // Inside the null check, so the handler is registered only once, together with the
            // first creation of the instance. Later calls skip it.
            StudyErrorFactory.registerErrorHandler(new QuestionRequestErrorHandler());
        }
        return instance;
    }

    /**
     * Single path through which every request in this class is queued. The return value of the
     * shared RequestManager is passed through unchanged.
     */
    private int addRequest(Request<?> request) {
        return RequestManager.getInstance().addRequest(request);
    }

    /**
     * Paged paper list. pageSize and pageNo go straight into GetPaperListRequest. Unlike most
     * methods here, the error listener must be a StudyErrorListenerImp.
     */
    public int getPaperList(int pageSize, int pageNo, SceneScope scope,
                            Response.Listener<GetPaperListResult> listener, StudyErrorListenerImp errorListener) {
        return addRequest(
                new GetPaperListRequest(pageSize, pageNo, scope, listener, errorListener));
    }

    /**
     * Fetches one paper's metadata. Like getPaperList and getScoreRecordsList, it takes a
     * StudyErrorListenerImp rather than a StudyErrorListener.
     */
    public int getPaperInfo(long paperId, SceneScope scope,
                            Response.Listener<PaperInfoResult> listener, StudyErrorListenerImp errorListener) {
        return addRequest(
                new GetPaperInfoRequest(paperId, scope, listener, errorListener));
    }

    /**
     * Lists earlier answer forms for the paper. The result's list may be null, because
     * GetAnswerFormList.check always passes.
     */
    public int getScoreRecordsList(long paperId,SceneScope scope,
                                   Response.Listener<GetAnswerFormList> listener, StudyErrorListenerImp errorListener) {
        return addRequest(
                new GetScoreRecordsListRequest(paperId,scope, listener, errorListener));
    }


    /**
     * effectStatus is passed straight into GetPaperRequest; this class does not read it.
     */
    public int getPaper(long paperId, boolean effectStatus, SceneScope scope,
                        Response.Listener<GetPaperResult> listener, StudyErrorListener errorListener) {
        return addRequest(
                new GetPaperRequest(paperId, effectStatus, scope, listener, errorListener));
    }

    /**
     * Same result type as getPaper, but tied to a specific answerFormId, so a caller can open the
     * analysis of one earlier attempt.
     */
    public int getPaperAnalysis(long paperId, long answerFormId, SceneScope scope,
                                Response.Listener<GetPaperResult> listener, StudyErrorListener errorListener) {
        return addRequest(
                new GetPaperAnalysisRequest(paperId, answerFormId, scope, listener, errorListener));
    }

    /**
     * Sends the whole Paper. It shares the SubmitAnswerResult reply type with submitAnswer, so
     * both are accepted only when the returned answerFormId is positive.
     */
    public int saveDraft(Paper paper, SceneScope scope, Response.Listener<SubmitAnswerResult> listener,
                         StudyErrorListener errorListener) {
        return addRequest(
                new SaveDraftRequest(paper, scope, listener, errorListener));
    }

    /**
     * Differs from saveDraft only by the autoSubmit flag, which is forwarded untouched.
     */
    public int submitAnswer(boolean autoSubmit, Paper paper, SceneScope scope,
                            Response.Listener<SubmitAnswerResult> listener, StudyErrorListener errorListener) {
        return addRequest(
                new SubmitAnswerRequest(autoSubmit, paper, scope, listener, errorListener));
    }

    public int getSubmitProgress(long paperId, SceneScope scope,
                                 Response.Listener<GetSubmitProgressResult> listener, StudyErrorListener errorListener) {
        return addRequest(
                new GetSubmitProgressRequest(paperId, scope, listener, errorListener));
    }

    /**
     * The listener is typed Void, so success carries no payload.
     */
    public int clearSubmitProgress(long paperId, SceneScope scope,
                                   Response.Listener<Void> listener, StudyErrorListener errorListener) {
        return addRequest(
                new ClearSubmitProgressRequest(paperId, scope, listener, errorListener));
    }

    public int getScoreSummary(long paperId, long answerFormId, SceneScope scope,
                               Response.Listener<ScoreSummaryResult> listener, StudyErrorListener errorListener) {
        return addRequest(
                new GetScoreSummaryRequest(paperId, answerFormId, scope, listener, errorListener));
    }

    /**
     * Takes the full Paper, not just an id, together with the same effectStatus flag that getPaper
     * forwards.
     */
    public int getReminderTime(Paper paper, boolean effectStatus, SceneScope scope,
                               Response.Listener<GetReminderTimeResult> listener, StudyErrorListener errorListener) {
        return addRequest(
                new GetReminderTimeRequest(paper, effectStatus, scope, listener, errorListener));
    }

    /**
     * Success carries no payload, just as in clearSubmitProgress.
     */
    public int checkPaper(long paperId, SceneScope scope,
                          Response.Listener<Void> listener, StudyErrorListener errorListener) {
        return addRequest(new CheckPaperRequest(paperId, scope, listener, errorListener));
    }

    /**
     * The only method without a SceneScope. The caller chooses the timeout in milliseconds and the
     * retry count, and the byte array is handed to the request as given.
     */
    public int uploadImage(final byte[] body, long timeoutMs, int retries, Response.Listener<NosUploadImagePackage> listener, StudyErrorListener errorListener) {
        return addRequest(new UploadImageNosRequest(body, timeoutMs, retries, listener, errorListener));
    }

}

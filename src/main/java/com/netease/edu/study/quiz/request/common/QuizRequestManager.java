/*
 * Gathers the quiz module's network calls behind one lazily created singleton. Each public call
 * builds a Volley request from its arguments and listeners, then passes it to addRequest.
 * addRequest forwards it to the shared RequestManager and returns the integer id that
 * RequestManager assigns, which is the value cancelRequest later takes. Creating the instance also
 * registers a QuizRequestErrorHandler with StudyErrorFactory, so quiz-specific error mapping is
 * active from the first getInstance call. Results reach the Response.Listener and failures reach
 * the StudyErrorListenerImp supplied with each call.
 */
package com.netease.edu.study.quiz.request.common;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.request.GetExamListRequest;
import com.netease.edu.study.quiz.request.GetExerciseListRequest;
import com.netease.edu.study.quiz.request.GetPaperAnswerAnalyticRequest;
import com.netease.edu.study.quiz.request.GetPaperDetailsRequest;
import com.netease.edu.study.quiz.request.GetPaperHistoryListRequest;
import com.netease.edu.study.quiz.request.GetPaperQuestionRequest;
import com.netease.edu.study.quiz.request.GetPaperScoreRequest;
import com.netease.edu.study.quiz.request.SaveAnswerDraftRequest;
import com.netease.edu.study.quiz.request.SubmitPaperRequest;
import com.netease.edu.study.quiz.request.UploadImageNosRequest;
import com.netease.edu.study.quiz.request.error.QuizRequestErrorHandler;
import com.netease.edu.study.quiz.request.result.GetExamListResult;
import com.netease.edu.study.quiz.request.result.GetExerciseListResult;
import com.netease.edu.study.quiz.request.result.GetPaperDetailsResult;
import com.netease.edu.study.quiz.request.result.GetPaperHistoryListResult;
import com.netease.edu.study.quiz.request.result.GetPaperQuestionResult;
import com.netease.edu.study.quiz.request.result.GetPaperScoreSummaryResult;
import com.netease.edu.study.quiz.request.result.NosUploadImageResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

public class QuizRequestManager implements IRequestManager {

    /**
     * Synchronized so two threads cannot both see a null instance and build two managers. That
     * would also register the error handler twice, since registration happens only inside the null
     * branch.
     */
    public synchronized static QuizRequestManager getInstance() {
        if(instance == null){
            instance = new QuizRequestManager();
            StudyErrorFactory.registerErrorHandler(new QuizRequestErrorHandler());
        }
        return instance;
    }

    /**
     * Every argument goes unchanged into the request; keep the returned id if the call may need
     * cancelling.
     */
    public int getPaperQuestion(int type,long testId, long examId, long termId, Response.Listener<GetPaperQuestionResult> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new GetPaperQuestionRequest(type, testId, examId, termId, responseListener,errorListener));
    }

    /**
     * Same listener type as getPaperQuestion, so both calls deliver a GetPaperQuestionResult;
     * viewAnswer is passed through to the request.
     */
    public int getPaperAnswerAnalytic(boolean viewAnswer, int type, long testId, long answerFormId, long examId, long termId, Response.Listener<GetPaperQuestionResult> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new GetPaperAnswerAnalyticRequest(viewAnswer, type, testId, answerFormId, examId, termId, responseListener,errorListener));
    }

    /**
     * The whole Paper is handed to the request, and a Void listener means success carries no
     * result object.
     */
    public int saveAnswerDraft(Paper paper, Response.Listener<Void> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new SaveAnswerDraftRequest(paper, responseListener,errorListener));
    }

    public int submitPaper(Paper paper, Response.Listener<Void> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new SubmitPaperRequest(paper, responseListener,errorListener));
    }

    public int getPaperScore(long testId, long answerFormId, long examId,long termId, Response.Listener<GetPaperScoreSummaryResult> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new GetPaperScoreRequest(testId, examId, answerFormId, termId, responseListener,errorListener));
    }

    public int getExamList(long termId, Response.Listener<GetExamListResult> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new GetExamListRequest(termId, responseListener,errorListener));
    }

    public int getExerciseList(long termId, Response.Listener<GetExerciseListResult> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new GetExerciseListRequest(termId, responseListener,errorListener));
    }

    public int getPaperDetails(long termId, long testId, Response.Listener<GetPaperDetailsResult> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new GetPaperDetailsRequest(termId, testId, responseListener,errorListener));
    }

    /**
     * nextPageIndex is forwarded as given; paging state is kept by the caller, not here.
     */
    public int getPaperHistoryList(long testId, int nextPageIndex, Response.Listener<GetPaperHistoryListResult> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new GetPaperHistoryListRequest(testId, nextPageIndex, responseListener, errorListener));
    }

    /**
     * Timeout and retry count apply only to this upload request, since they are passed into its
     * constructor rather than set on the shared queue.
     */
    public int uploadImageNos(byte[] imageData, long timeOutMs, int maxRetry, Response.Listener<NosUploadImageResult> responseListener, StudyErrorListenerImp errorListener) {
        return addRequest(new UploadImageNosRequest(imageData, timeOutMs, maxRetry, responseListener,errorListener));
    }

    /**
     * Public, so any Request subclass can go through the same shared queue and get an id that
     * cancelRequest accepts.
     */
    public int addRequest(Request<?> request) {
        return RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void cancelRequest(int requestId) {
        RequestManager.getInstance().cancelRequest(requestId);
    }

    /**
     * Set only by getInstance and null until its first call.
     */
    private static QuizRequestManager instance;
}

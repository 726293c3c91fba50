/*
 * Implements the module entry point. Each create method releases the previous logic object, builds
 * a new one bound to that kind's Handler, and wraps it in a home page. The request methods store
 * the callback weakly and ask the logic to load. Results come back as Handler messages, which
 * report success and count to the callback and, on success, refresh the page's adapter. Observer,
 * listener, answer and draft calls are forwarded to the QuizInstance singleton.
 */
package com.netease.edu.study.quiz.module.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.netease.edu.study.quiz.logic.IExamLogic;
import com.netease.edu.study.quiz.logic.IExerciseLogic;
import com.netease.edu.study.quiz.logic.impl.ExamLogicImpl;
import com.netease.edu.study.quiz.logic.impl.ExerciseLogicImpl;
import com.netease.edu.study.quiz.module.IExamHomePageInfo;
import com.netease.edu.study.quiz.module.IExerciseHomePageInfo;
import com.netease.edu.study.quiz.module.IQuizModule;
import com.netease.edu.study.quiz.module.IQuizScope;
import com.netease.edu.study.quiz.module.QuizEvent;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.edu.study.quiz.ui.activity.ActivityPaper;
import com.netease.edu.study.quiz.ui.widget.ExamHomePage;
import com.netease.edu.study.quiz.ui.widget.ExerciseHomePage;
import com.netease.edu.study.quiz.util.SubjectPaperDraftUtil;

import java.lang.ref.WeakReference;

public class QuizModuleImpl implements IQuizModule {
    private IExerciseLogic exerciseLogic;
    private IExamLogic examLogic;

    private ExerciseHomePage exerciseHomePage;
    private ExamHomePage   examHomePage;

    /**
     * Held weakly so the module does not keep a caller such as an Activity alive. If the callback
     * is collected before the result arrives, the result is dropped.
     */
    private WeakReference<OnRequestHomeDataCallback> exerciseCallback;
    private WeakReference<OnRequestHomeDataCallback> examCallback;

    /**
     * Built with the no-looper Handler constructor, so it binds to the looper of the thread that
     * constructs QuizModuleImpl, and results are handled on that thread.
     */
    private Handler exerciseHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Read when the message arrives, so the callback from the most recent request receives
            // the result.
            OnRequestHomeDataCallback callback = exerciseCallback != null ? exerciseCallback.get() : null;
            switch (msg.what){
                // exercises loaded
                case 513:
                    if (callback != null) {
                        // The count is the size of the card list, or 0 when the list is null; for
                        // example, 5 cards gives onHomeDataLoaded(true, 5).
                        callback.onHomeDataLoaded(true,
                                exerciseLogic.getCards() != null ? exerciseLogic.getCards().size() : 0);
                    }

                    // The page is null after releaseExercise, in which case only the callback is
                    // told.
                    if(exerciseHomePage!=null&&exerciseHomePage.getAdapter()!=null) {
                        exerciseHomePage.getAdapter().notifyDataSetChanged();
                    }
                    break;

                // exercises failed to load
                case 514:
                    // On failure the count is always 0 and the adapter is left untouched.
                    if (callback != null) {
                        callback.onHomeDataLoaded(false,0);
                    }
                    break;

                default:
                    break;
            }

            // Returning true marks the message handled, so Handler skips its own handleMessage.
            return true;
        }
    });

    private Handler examHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            OnRequestHomeDataCallback callback = examCallback != null ? examCallback.get() : null;
            switch (msg.what){
                // exams loaded
                case 257:
                    if (callback != null) {
                        // The count is the number of exams, or 0 when the list is null.
                        callback.onHomeDataLoaded(true,
                                examLogic.getExams() == null ? 0: examLogic.getExams().size());
                    }
                    if(examHomePage!=null&&examHomePage.getAdapter()!=null) {
                        examHomePage.getAdapter().notifyDataSetChanged();
                    }
                    break;

                // exams failed to load
                case 258:
                    if (callback != null) {
                        callback.onHomeDataLoaded(false,0);
                    }
                    break;

                default:
                    break;
            }

            // Returning false lets Handler also run its own handleMessage, which this plain
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * sourceId takes the termId of whichever create method ran last and is used for exam loads;
     * exerciseSourceId is set only by createExerciseHomePage.
     */
    private long sourceId;
    private long exerciseSourceId;

    /**
     * The scope goes into the singleton, so constructing another QuizModuleImpl replaces the scope
     * seen by all quiz code.
     */
    public QuizModuleImpl(IQuizScope scope){
        if(scope == null){
            scope = new DefaultQuizScopeImpl();
        }

        QuizInstance.getInstance().setScope(scope);
    }

    @Override
    public IExerciseHomePageInfo createExerciseHomePage(Context context,long termId,boolean showTime) {
        // Only one exercise logic is live per module; the previous one is released before a new
        // one is bound to the same handler.
        if(exerciseLogic!=null){
            exerciseLogic.release();
        }

        this.sourceId = termId;
        this.exerciseSourceId = termId;
        exerciseLogic = new ExerciseLogicImpl(context,exerciseHandler);

        exerciseHomePage = new ExerciseHomePage(context,exerciseLogic,termId);

        return exerciseHomePage;
    }

    @Override
    public void releaseExercise() {
        if(exerciseLogic!=null){
            exerciseLogic.release();
        }

        // Dropping the page makes the handler skip the adapter refresh; exerciseLogic keeps its
        // reference.
        exerciseHomePage = null;
    }


    @Override
    public IExamHomePageInfo createExamHomePage(Context context, long termId,boolean showTime) {
        if(examLogic!=null){
            examLogic.release();
        }

        // Like the exercise logic, it reports through a module-owned Handler, here examHandler.
        examLogic = new ExamLogicImpl(context,examHandler);

        examHomePage = new ExamHomePage(context,examLogic,termId);

        this.sourceId = termId;

        return examHomePage;
    }

    @Override
    public void releaseExam() {
        if(examLogic!=null){
            examLogic.release();
        }

        examHomePage = null;
    }

    @Override
    public void requestExerciseHomeData(OnRequestHomeDataCallback callback) {
        // This replaces any earlier exercise callback, so only the newest caller hears the result.
        exerciseCallback = new WeakReference<>(callback);

        // Requires createExerciseHomePage first; without it exerciseLogic is null and this call
        // throws NullPointerException.
        exerciseLogic.loadExercise(exerciseSourceId);
    }


    @Override
    public void requestExamHomeData(OnRequestHomeDataCallback callback) {
        examCallback = new WeakReference<>(callback);

        // Requires createExamHomePage first, for the same reason as the exercise request.
        examLogic.loadExams(sourceId);
    }


    @Override
    public void postAnswer(long questionId, String answer) {
        // 4098: post answer event
        QuizInstance.getInstance().getEventBus().post(new QuizEvent(4098, new QuizEvent.PostAnswerEventParams(questionId, answer)));
    }

    @Override
    public void startPaperActivity(Context context, Bundle bundle) {
        // Delegates directly to ActivityPaper; the bundle is passed through unchanged.
        ActivityPaper.startPaper(context,bundle);
    }


    @Override
    public void clearDrafts() {
        // The study-prefs reset flag is set before every stored subject paper draft is deleted.
        QuizInstance.getInstance().resetStudyPrefs();
        SubjectPaperDraftUtil.clearAllDrafts();
    }

    @Override
    public void addQuizObserver(IQuizObserver observer) {
        QuizInstance.getInstance().addObserver(observer);
    }

    @Override
    public void removeQuizObserver(IQuizObserver observer) {
        QuizInstance.getInstance().removeObserver(observer);
    }

    @Override
    public void addPaperSubmitListener(OnPaperSubmitSuccessListener listener) {
        // Null listeners are ignored by QuizInstance, and the ones stored are held only weakly.
        QuizInstance.getInstance().addPaperSubmitListener(listener);
    }

    @Override
    public void removePaperSubmitListener(OnPaperSubmitSuccessListener listener) {
        QuizInstance.getInstance().removePaperSubmitListener(listener);
    }
}

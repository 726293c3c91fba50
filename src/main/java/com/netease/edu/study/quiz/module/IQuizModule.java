/*
 * Public contract of the quiz module. Callers create an exercise or exam home page, request its
 * data with a callback, and release it when done. They can also post answers, open a paper, clear
 * drafts, and register observers for entering and leaving the module and for paper submission. In
 * QuizModuleImpl, a page must be created before its data is requested, because the request goes to
 * the logic object that the create call builds.
 */
package com.netease.edu.study.quiz.module;

import android.content.Context;
import android.os.Bundle;

import com.netease.framework.module.IModule;

public interface IQuizModule extends IModule {

    /**
     * Creating a page replaces any earlier page of the same kind held by the module.
     */
    public IExerciseHomePageInfo createExerciseHomePage(Context context, long termId, boolean showTime);

    public void releaseExercise();

    public IExamHomePageInfo createExamHomePage(Context context, long termId, boolean showTime);

    public void releaseExam();

    public void requestExerciseHomeData(OnRequestHomeDataCallback callback);

    public void requestExamHomeData(OnRequestHomeDataCallback callback);

    public void postAnswer(long questionId, String answer);

    public void startPaperActivity(Context context, Bundle bundle);

    public void clearDrafts();

    /**
     * 添加一个模块的事件观察者
     *
     * @param observer
     */
    public void addQuizObserver(IQuizObserver observer);

    /**
     * 移除一个模块事件观察者
     *
     * @param observer
     */
    public void removeQuizObserver(IQuizObserver observer);

    /**
     * Listeners receive the id of each paper whose submission succeeded; the implementation keeps
     * them only weakly.
     */
    public void addPaperSubmitListener(OnPaperSubmitSuccessListener listener);

    public void removePaperSubmitListener(OnPaperSubmitSuccessListener listener);


    public static interface IQuizObserver {
        /**
         * 进入模块
         */
        public abstract void onQuizEntered();

        /**
         * 退出模块
         */
        public abstract void onQuizExited();
    }


    public interface OnPaperSubmitSuccessListener {
        public void onPaperSubmitSuccess(long paperId);
    }

    public interface OnRequestHomeDataCallback {
        /**
         * In QuizModuleImpl, success is true with the number of loaded cards or exams, and false
         * with a count of 0 when loading failed.
         */
        public void onHomeDataLoaded(boolean success, int cardCount);
    }
}

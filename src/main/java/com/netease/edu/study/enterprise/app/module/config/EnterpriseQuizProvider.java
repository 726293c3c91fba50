/*
 * Connects the course detail screen to the quiz module from ModuleFactory to launch papers, build
 * the exercise and exam home pages, and load their data. Home data results come back through two
 * callback fields, one for exercises and one for exams. Each callback passes the result to every
 * Observer in the observers set. Paper submit events use a single observer slot, relayed by
 * paperSubmitListener while it is registered with the quiz module.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;
import android.os.Bundle;

import com.netease.edu.study.coursedetail.dependency.IQuizProvider;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.quiz.module.IExamHomePageInfo;
import com.netease.edu.study.quiz.module.IExerciseHomePageInfo;
import com.netease.edu.study.quiz.module.IQuizModule;

import java.util.HashSet;
import java.util.Iterator;

public class EnterpriseQuizProvider implements IQuizProvider {

    /**
     * A HashSet, so registering the same observer twice keeps one entry, and the order of
     * notification is not fixed.
     */
    private HashSet<IQuizProvider.Observer> observers = new HashSet<IQuizProvider.Observer>();

    /**
     * A single target; registering a new one replaces the old one.
     */
    private IQuizProvider.OnPaperSubmitSuccessObserver paperSubmitObserver;

    @Override
    public void launchQuiz(Context context, Bundle bundle) {
        ModuleFactory.getInstance().getQuizModule().startPaperActivity(context, bundle);
    }

    @Override
    public void registerObserver(IQuizProvider.Observer observer) {
        observers.add(observer);

    }

    @Override
    public void unregisterObserver(IQuizProvider.Observer observer) {
        observers.remove(observer);

    }

    @Override
    public IQuizProvider.ExerciseHomePageInfo getExerciseHomePageInfo(Context context, long termId, boolean isFrombottomNavigator) {

        // The quiz module creates the page; the wrapper captures it, so position lookups go to
        // this instance.
        final IExerciseHomePageInfo homePageInfo = ModuleFactory.getInstance().getQuizModule()
                .createExerciseHomePage(context, termId, isFrombottomNavigator);

        IQuizProvider.ExerciseHomePageInfo exerciseHomePageInfo = new IQuizProvider.ExerciseHomePageInfo() {

            @Override
            public int getPositionById(long id) {
                return homePageInfo.getPositionById(id);
            }

        };
        // View and adapter references are taken once, at creation.
        exerciseHomePageInfo.headerView = homePageInfo.getHomePageView();
        exerciseHomePageInfo.listView = homePageInfo.getListView();
        exerciseHomePageInfo.adapter = homePageInfo.getAdapter();

        return exerciseHomePageInfo;
    }

    @Override
    public void releaseExercise() {
        ModuleFactory.getInstance().getQuizModule().releaseExercise();
    }

    @Override
    public void requestExerciseHomeData() {
        // Results arrive later through exerciseHomeDataCallback, which calls
        // onExerciseHomeDataLoaded on each observer.
        ModuleFactory.getInstance().getQuizModule().requestExerciseHomeData(exerciseHomeDataCallback);
    }

    private IQuizModule.OnRequestHomeDataCallback exerciseHomeDataCallback = new IQuizModule.OnRequestHomeDataCallback() {

        @Override
        public void onHomeDataLoaded(boolean isSuccess, int cardCount) {

            // With no observers registered, the result is dropped.
            Iterator<IQuizProvider.Observer> iterator = observers.iterator();
            while (iterator.hasNext()) {
                IQuizProvider.Observer observer = iterator.next();
                observer.onExerciseHomeDataLoaded(isSuccess, cardCount);
            }

        }

    };

    @Override
    public IQuizProvider.ExamHomePageInfo getExamHomePageInfo(Context context, long termId, boolean isFrombottomNavigator) {

        final IExamHomePageInfo examHomePageInfo = ModuleFactory.getInstance().getQuizModule()
                .createExamHomePage(context, termId, isFrombottomNavigator);
        // The anonymous subclass adds no methods; only the fields set below are filled in.
        IQuizProvider.ExamHomePageInfo homePageInfo = new IQuizProvider.ExamHomePageInfo() {

        };

        homePageInfo.headerView = examHomePageInfo.getHomePageView();
        // The exam page uses an expandable list, so it goes into expandableListView rather than
        // listView.
        homePageInfo.expandableListView = examHomePageInfo.getListView();
        homePageInfo.adapter = examHomePageInfo.getAdapter();

        return homePageInfo;
    }

    @Override
    public void releaseExam() {

        ModuleFactory.getInstance().getQuizModule().releaseExam();
    }

    @Override
    public void requestExamHomeData() {
        // Same flow as requestExerciseHomeData, but the results go to onExamHomeDataLoaded.
        ModuleFactory.getInstance().getQuizModule().requestExamHomeData(examHomeDataCallback);
    }

    private IQuizModule.OnRequestHomeDataCallback examHomeDataCallback = new IQuizModule.OnRequestHomeDataCallback() {

        @Override
        public void onHomeDataLoaded(boolean isSuccess, int cardCount) {

            Iterator<IQuizProvider.Observer> iterator = observers.iterator();
            while (iterator.hasNext()) {
                IQuizProvider.Observer observer = iterator.next();
                observer.onExamHomeDataLoaded(isSuccess, cardCount);
            }

        }

    };

    IQuizModule.OnPaperSubmitSuccessListener paperSubmitListener = new IQuizModule.OnPaperSubmitSuccessListener() {

        @Override
        public void onPaperSubmitSuccess(long paperId) {
            // Submits that arrive while no observer is stored are ignored.
            if (paperSubmitObserver != null) {
                paperSubmitObserver.onPaperSubmitSuccess(paperId);
            }
        }

    };

    @Override
    public void registerPaperSubmitObserver(OnPaperSubmitSuccessObserver observer) {
        this.paperSubmitObserver = observer;
        // Each call adds the same paperSubmitListener instance; unregisterPaperSubmitObserver
        // removes that instance and empties the slot.
        ModuleFactory.getInstance().getQuizModule().addPaperSubmitListener(paperSubmitListener);
    }

    @Override
    public void unregisterPaperSubmitObserver() {
        this.paperSubmitObserver = null;
        ModuleFactory.getInstance().getQuizModule().removePaperSubmitListener(paperSubmitListener);
    }

}

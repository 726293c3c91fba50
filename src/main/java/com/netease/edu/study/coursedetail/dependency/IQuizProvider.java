/*
 * Supplies a term's exercise and exam lists to the course-detail module. requestExerciseHomeData
 * and requestExamHomeData take no arguments and return nothing, so callers learn their results
 * through the Observer callbacks. The two page-info getters hand over an adapter, a list and a
 * header view to show, and releaseExercise and releaseExam let those go. launchQuiz starts a quiz
 * page from a Bundle, and OnPaperSubmitSuccessObserver receives the quiz id of a submitted paper.
 */
package com.netease.edu.study.coursedetail.dependency;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

public interface IQuizProvider
{
    /**
     * Both callbacks carry a success flag and the card count of the home data that was requested.
     */
    public interface Observer
    {
        public void onExamHomeDataLoaded(boolean success, int cardCount);

        public void onExerciseHomeDataLoaded(boolean success, int cardCount);
    }

    public void registerObserver(final Observer observer);

    public void unregisterObserver(final Observer observer);

    public void releaseExam();

    void requestExerciseHomeData();

    /**
     * Exercise data binds to a flat ListView, and getPositionById maps an item id to its position
     * in that list.
     */
    public abstract class ExerciseHomePageInfo
    {
        public BaseAdapter adapter; //绑定给ListView的Adapter
        public ListView listView;

        public View headerView;     //listView的HeaderView

        public abstract int getPositionById(long id);
    }
    /**
     * Exam data is grouped, so it uses an ExpandableListAdapter on an ExpandableListView instead
     * of a flat list.
     */
    public abstract class ExamHomePageInfo
    {
        public ExpandableListAdapter adapter; //绑定给ExpandableListView的Adapter
        public ExpandableListView expandableListView;
        public View headerView;     //expandableListView的HeaderView
    }
    void releaseExercise();

    public ExerciseHomePageInfo getExerciseHomePageInfo(final Context context, final long termId, final boolean showTime);

    public ExamHomePageInfo getExamHomePageInfo(final Context context, final long termId, final  boolean showTime);

    // 启动课程的测验页面
    public void launchQuiz(final Context context, final Bundle arg);

    public interface OnPaperSubmitSuccessObserver
    {
        void onPaperSubmitSuccess(final long quizId);
    }
    public void registerPaperSubmitObserver(final OnPaperSubmitSuccessObserver observer);

    public void requestExamHomeData();

    /**
     * Takes no observer, unlike registerPaperSubmitObserver, so it is not matched to a particular
     * one.
     */
    void unregisterPaperSubmitObserver();
}

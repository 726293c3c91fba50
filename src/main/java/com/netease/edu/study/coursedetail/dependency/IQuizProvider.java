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
     * Both callbacks carry a success flag and the number of cached items.
     */
    public interface Observer
    {
        public void onResult(boolean success, int cachedItemCount);

        public void onStateChanged(boolean success, int cachedItemCount);
    }

    /**
     * Register and unregister in pairs, with the same observer instance.
     */
    public void registerObserver(final Observer observer);

    public void unregisterObserver(final Observer observer);

    public void clearCache();

    void dispose();

    /**
     * Exercises are shown in a flat ListView, while ExamHomePageInfo below uses an
     * ExpandableListView.
     */
    public abstract class ExerciseHomePageInfo
    {
        public BaseAdapter adapter; //绑定给ListView的Adapter
        public ListView listView;

        public View headerView;     //listView的HeaderView

        public abstract int getCount(long termId);
    }
    public abstract class ExamHomePageInfo
    {
        public ExpandableListAdapter adapter; //绑定给ExpandableListView的Adapter
        public ExpandableListView expandableListView;
        public View headerView;     //expandableListView的HeaderView
    }
    void refreshData();

    public ExerciseHomePageInfo getExerciseHomePageInfo(final Context context, final long countInit, final boolean resizeWH);

    public ExamHomePageInfo getExamHomePageInfo(final Context context, final long countInit, final  boolean resizeWH);

    // 启动课程的测验页面
    public void launchQuiz(final Context context, final Bundle arg);

    public interface OnPaperSubmitSuccessObserver
    {
        void onPaperSubmitSuccess(final long quizId);
    }
    /**
     * Observers get the id of the quiz whose paper was submitted.
     */
    public void registerPaperSubmitObserver(final OnPaperSubmitSuccessObserver observer);

    public void reset();
    /**
     * 释放资源
     */
    void release();
}

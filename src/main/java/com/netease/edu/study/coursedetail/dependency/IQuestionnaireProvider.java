/*
 * Supplies course questionnaires to the course-detail module. loadQuestionnaire takes a term id,
 * and Observer callbacks report success and a question count. createHomePageInfo builds the list
 * pieces the caller shows, and releaseHomePage lets them go. IQuizEnterObserver hears about a quiz
 * being entered and exited. Observers are added and removed one by one, and clearObservers removes
 * them all in one call.
 */
package com.netease.edu.study.coursedetail.dependency;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public interface IQuestionnaireProvider
{
    public interface IQuizEnterObserver
    {
        public void onQuizEnter();

        public void onQuizExit();
    }

    public interface Observer
    {
        public void onResult(boolean success, int questionCount);
    }

    public void registerQuizEnterObserver(final IQuizEnterObserver observer);

    public void unregisterQuizEnterObserver(final IQuizEnterObserver observer);

    public void registerObserver(final Observer observer);

    public void unregisterObserver(final Observer observer);

    public void clearObservers();

    /**
     * The flag chooses between an immediate update and a later one; notifyUpdateNow takes no flag.
     */
    public void notifyUpdate(final boolean updateNow);

    /**
     * Subclasses give the list position of an item id and refresh their data; callers bind adapter to
     * listView and add headerView.
     */
    public abstract class HomePageInfo
    {
        public BaseAdapter adapter; //绑定给ListView的Adapter
        public ListView listView;

        public View headerView;     //listView的HeaderView

        public abstract int getPositionById(long id);

        public abstract void refresh();
    }

    public HomePageInfo createHomePageInfo(final Context context);

    public void loadQuestionnaire(long termId);

    public void releaseHomePage();

    void notifyUpdateNow();

    /**
     * 开始/停止接收问卷条目点击（进入问卷）
     */
    void registerItemClickListener();

    void unregisterItemClickListener();
}

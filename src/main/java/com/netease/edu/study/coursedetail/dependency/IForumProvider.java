/*
 * Supplies the course forum home page to the course-detail module. requestHomeData reports its
 * outcome through OnRequestHomeDataCallback. getHomePageInfo hands over the adapter, list, header
 * view and empty view that the caller shows, and refresh reloads the page. A
 * ForumFinishLearnedObserver can be registered for the finished-learning event.
 */
package com.netease.edu.study.coursedetail.dependency;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public interface IForumProvider
{
    /**
     * Takes no argument, so this call is not matched to a particular registered observer.
     */
    void unregisterFinishLearnedObserver();

    public class ForumHomePageInfo
    {
        public BaseAdapter adapter; //绑定给ListView的Adapter
        public ListView listView;
        public View headerView;     //listView的HeaderView
        public View emptyView;     //listView为空是展示emptyView
    }

    void refresh();

    public interface OnRequestHomeDataCallback
    {
        /**
         * Gives a success flag and an item count named as the count of cached items.
         */
        void onResult(final boolean success, int cachedItemCount);
    }

    void requestHomeData(final OnRequestHomeDataCallback callback, boolean needReloadIfCached);

    ForumHomePageInfo getHomePageInfo(final Context context, final long countInit, final boolean resizeWH);

    interface ForumFinishLearnedObserver
    {
        void onFinishLearned();
    }

    void registerFinishLearnedObserver(final ForumFinishLearnedObserver observer);
}

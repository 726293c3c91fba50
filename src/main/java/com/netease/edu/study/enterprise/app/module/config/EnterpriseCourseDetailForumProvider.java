/*
 * Adapts the forum module to course detail. Home-data requests are forwarded with a fixed adapter,
 * homeDataCallback, which passes results to the caller's callback; that callback is held only
 * weakly, so once it is garbage collected it gets no result. Reply-success events reach the
 * registered finish-learned observer through a second fixed adapter, replySuccessCallback, which
 * is added on registration and removed on unregistration. Home page views built by the forum
 * module are repackaged into the course-detail ForumHomePageInfo type.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;

import com.netease.edu.study.coursedetail.dependency.IForumProvider;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.forum.IForumModule;

import java.lang.ref.WeakReference;

public class EnterpriseCourseDetailForumProvider implements IForumProvider
{

    /**
     * Weak, so this provider does not keep a caller alive. Each request replaces the previous
     * callback, and only the latest one receives results.
     */
    private WeakReference<OnRequestHomeDataCallback> homeDataCallbackRef;

    /**
     * Held strongly until unregisterFinishLearnedObserver clears it.
     */
    private ForumFinishLearnedObserver               finishLearnedObserver;

    @Override
    public void requestHomeData(OnRequestHomeDataCallback callback, boolean needReloadIfCached)
    {
        homeDataCallbackRef = new WeakReference<OnRequestHomeDataCallback>(callback);
        // homeDataCallback is declared further down, but field initializers run during
        // construction, so it is already set when this runs.
        ModuleFactory.getInstance().getForumModule().requestHomeData(homeDataCallback, needReloadIfCached);
    }

    @Override
    public ForumHomePageInfo getHomePageInfo(Context context, long termId, boolean showLoading)
    {
        // Stays null when the forum module builds no page, and the caller then gets null back.
        ForumHomePageInfo homePageInfo = null;
        com.netease.edu.study.forum.ForumHomePageInfo localHomePageInfo = ModuleFactory.getInstance().getForumModule().createHomePage(context, termId, showLoading);
        if (localHomePageInfo != null)
        {
            homePageInfo = new ForumHomePageInfo();
            homePageInfo.adapter = localHomePageInfo.listAdapter;
            homePageInfo.headerView = localHomePageInfo.homePageView;
            homePageInfo.listView = localHomePageInfo.listView;
            // The module's post button is what course detail receives as its empty view.
            homePageInfo.emptyView = localHomePageInfo.postButton;
        }
        return homePageInfo;
    }

    @Override
    public void refresh()
    {
        ModuleFactory.getInstance().getForumModule().release();
    }

    IForumModule.OnForumReplySuccessCallback replySuccessCallback = new IForumModule.OnForumReplySuccessCallback()
                                                                  {

                                                                      @Override
                                                                      public void onReplySuccess()
                                                                      {
                                                                          // Reply events that arrive after unregistration are
                                                                          // dropped by this check.
                                                                          if (finishLearnedObserver != null)
                                                                          {
                                                                              finishLearnedObserver.onFinishLearned();
                                                                          }
                                                                      }
                                                                  };

    @Override
    public void registerFinishLearnedObserver(ForumFinishLearnedObserver observer)
    {
        finishLearnedObserver = observer;
        // The same adapter instance is added on each call, which lets removeReplySuccessCallback
        // name it later.
        ModuleFactory.getInstance().getForumModule().addReplySuccessCallback(replySuccessCallback);
    }

    @Override
    public void unregisterFinishLearnedObserver()
    {
        finishLearnedObserver = null;
        ModuleFactory.getInstance().getForumModule().removeReplySuccessCallback(replySuccessCallback);
    }

    private IForumModule.OnRequestHomeDataCallback homeDataCallback = new IForumModule.OnRequestHomeDataCallback()
                                                                    {

                                                                        @Override
                                                                        public void onHomeDataLoaded(boolean isRefreshAction,
                                                                                int postCount)
                                                                        {
                                                                            // Both checks are needed: no request may have been
                                                                            // made yet, or the referenced callback may already
                                                                            // have been collected.
                                                                            if (homeDataCallbackRef != null && homeDataCallbackRef.get() != null)
                                                                            {
                                                                                homeDataCallbackRef.get().onResult(isRefreshAction, postCount);
                                                                            }
                                                                        }
                                                                    };

}

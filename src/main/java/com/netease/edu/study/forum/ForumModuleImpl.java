/*
 * Implements the forum module and registers itself as the singleton's module in its constructor.
 * createHomePage builds a ForumHomePageView whose data provider is given this module's handler.
 * requestHomeData stores a weakly held callback and asks the view to reload or load more. When the
 * handler gets one of the two load-finished codes, it passes the view's post count to that
 * callback, and on a refresh it also redraws the view. Reply-success listeners are kept as weak
 * references in a set and are called by notifyReplySuccess.
 */
package com.netease.edu.study.forum;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.netease.edu.study.forum.activity.ActivityPostDetail;
import com.netease.edu.study.forum.activity.ActivityReplyDetail;
import com.netease.edu.study.forum.fragment.FragmentPostDetail;
import com.netease.edu.study.forum.logic.ForumHomePageDataProvider;
import com.netease.edu.study.forum.widget.ForumHomePageView;
import com.netease.framework.log.NTLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 论坛模块接口实现
 */
public class ForumModuleImpl implements IForumModule {

    private ForumHomePageInfo                                            homePageInfo;
    private Handler                                                      handler;
    private IForumConfig                                                 config;
    /**
     * Only the latest caller of requestHomeData is held, weakly, so a collected callback is
     * skipped.
     */
    private WeakReference<OnRequestHomeDataCallback>                     homeDataCallback;
    /**
     * WeakReference uses identity equality, so adding the same callback twice yields two entries,
     * and each is notified.
     */
    private Set<WeakReference<IForumModule.OnForumReplySuccessCallback>> replyCallbacks;


    public ForumModuleImpl(IForumConfig config) {
        replyCallbacks = new HashSet<WeakReference<OnForumReplySuccessCallback>>();

        this.config = config;
        // Registering here means the most recently constructed module is the one ForumInstance
        // forwards to.
        ForumInstance.getInstance().setModule(this);
        // The Handler(Callback) constructor binds to the Looper of the constructing thread, so
        // messages are handled there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                NTLog.debug("ForumModuleImpl", "received logic msg what = " + msg);
                // Messages that arrive after release or before createHomePage are dropped, because
                // homePageInfo is null.
                if (null != homePageInfo && null != homePageInfo.homePageView) {
                    ForumHomePageView view = (ForumHomePageView) homePageInfo.homePageView;
                    switch (msg.what) {
                        // non-refresh load finished
                        case 61441:
                            if (homeDataCallback != null && homeDataCallback.get() != null) {
                                homeDataCallback.get().onHomeDataLoaded(false, view.getPostCount());
                            }
                            break;
                        // refresh load finished
                        case 61442:
                            if (homeDataCallback != null && homeDataCallback.get() != null) {
                                homeDataCallback.get().onHomeDataLoaded(true, view.getPostCount());
                            }
                            // Only the refresh case redraws the view; it does so after the
                            // callback has received the post count.
                            view.refresh();
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ForumHomePageInfo createHomePage(Context context, final long termId, boolean showLoading) {
        // Each call replaces the previous home page, and the handler then reports counts from the
        // newest view.
        homePageInfo = new ForumHomePageInfo();
        ForumHomePageView view = new ForumHomePageView(context, new ForumHomePageDataProvider(context, handler, termId), null, showLoading);
        homePageInfo.homePageView = view;
        homePageInfo.listAdapter = view.getListAdapter();
        homePageInfo.listView = view.getListView();
        homePageInfo.postButton = view.getPostButton();
        return homePageInfo;
    }

    @Override
    public void release() {
        // Also clears the shared forum info, so later getForumInfo calls return null until it is
        // set again.
        homePageInfo = null;
        ForumInstance.getInstance().getDataStorage().setForumInfo(null);
    }

    @Override
    public Fragment getPostDetailFragment(long unitId) {
        return FragmentPostDetail.newInstanceForUnit(unitId);
    }

    @Override
    public void requestHomeData(OnRequestHomeDataCallback callback, boolean refresh) {
        // Does nothing, and keeps no callback, until createHomePage has run.
        if (homePageInfo != null) {
            homeDataCallback = new WeakReference<OnRequestHomeDataCallback>(callback);
            ForumHomePageView view = (ForumHomePageView) homePageInfo.homePageView;
            if (refresh) {
                view.reloadData();
            } else {
                view.loadMoreIfNeeded();
            }
        }
    }

    @Override
    public void openPostDetail(Context from, long postId) {
        ActivityPostDetail.startPostDetail(from, postId);
    }

    @Override
    public void openPostDetailAt(Context from, long postId, long commentId) {
        ActivityPostDetail.startPostDetailSpecifyReply(from, true, postId, commentId);
    }

    @Override
    public void openReplyDetail(Context from, long postId, long replyId) {
        ArrayList<Long> idArray = new ArrayList<Long>();
        // Ids of zero or below open nothing; a valid id is passed as a one-element list plus the
        // same id as the selection.
        if (replyId > 0) {
            idArray.add(replyId);
            ActivityReplyDetail.start(from, idArray, 0L, replyId);
        }
    }

    @Override
    public IForumConfig getConfig() {
        return config;
    }

    @Override
    public void addReplySuccessCallback(OnForumReplySuccessCallback callback) {
        if (callback != null) {
            // Null callbacks are ignored.
            replyCallbacks.add(new WeakReference<OnForumReplySuccessCallback>(callback));
        }
    }

    @Override
    public void removeReplySuccessCallback(OnForumReplySuccessCallback callback) {
        if (replyCallbacks == null || replyCallbacks.isEmpty()) {
            return;
        }
        WeakReference<OnForumReplySuccessCallback> target = null;
        // Matches by referent identity and stops at the first hit. When nothing matches,
        // remove(null) leaves the set unchanged.
        for (WeakReference<OnForumReplySuccessCallback> reference : replyCallbacks) {
            if (reference != null && reference.get() != null && reference.get() == callback) {
                target = reference;
                break;
            }
        }
        replyCallbacks.remove(target);
    }

    @Override
    public void notifyReplySuccess() {
        if (replyCallbacks != null) {
            for (WeakReference<OnForumReplySuccessCallback> reference : replyCallbacks) {
                // Entries whose callbacks have been collected are skipped but stay in the set.
                if (reference != null && reference.get() != null) {
                    reference.get().onReplySuccess();
                }
            }
        }
    }
}

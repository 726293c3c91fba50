/*
 * Public contract of the forum module: building the embeddable home page, loading its data through
 * a callback, opening post and reply screens, and managing reply-success listeners. The contract
 * also exposes the host-supplied IForumConfig.
 */
package com.netease.edu.study.forum;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.netease.framework.module.IModule;

/**
 * 论坛模块接口
 */
public interface IForumModule extends IModule {

    /**
     * 创建论坛首页 <br>
     * @param context Activity或Fragment，创建HomePage不能为空
     * @param termId 学期id，创建HomePage不能非法
     */
    public ForumHomePageInfo createHomePage(Context context, long termId, boolean showLoading);

    /**
     * 获取帖子详情的fragment
     *@param unitId 单元id，按它查找帖子
     */
    public Fragment getPostDetailFragment(long unitId);

    /**
     * Drops the current home page and clears the shared forum info.
     */
    public void release();

    /**
     * Receives whether the load was a refresh, plus the number of posts now shown.
     */
    public interface OnRequestHomeDataCallback {
        public void onHomeDataLoaded(boolean isRefreshAction, int postCount);
    }

    public interface OnForumReplySuccessCallback {
        public void onReplySuccess();
    }

    /**
     * Has effect only after createHomePage; refresh true reloads, false loads more when needed.
     */
    public void requestHomeData(OnRequestHomeDataCallback callback, boolean refresh);

    public void openPostDetail(Context from, long postId);

    public void openPostDetailAt(Context from, long postId, long commentId);

    public void openReplyDetail(Context from, long postId, long replyId);

    public IForumConfig getConfig();

    /**
     * Listeners may be held weakly, so callers must keep their own strong reference for as long as
     * they want callbacks.
     */
    void addReplySuccessCallback(OnForumReplySuccessCallback callback);

    void removeReplySuccessCallback(OnForumReplySuccessCallback replySuccessCallback);

    void notifyReplySuccess();
}

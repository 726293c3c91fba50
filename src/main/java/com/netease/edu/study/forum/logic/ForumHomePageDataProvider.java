/*
 * Supplies a forum home page view with its data by fetching the term's forum info and then pages
 * of its post list, and reports each outcome to the handler as a message code. loadData must run
 * first. Its callback stores the forum info, also passes it to the shared data storage, and then
 * requests page one of posts. The permission and sub-forum getters read that cached info and
 * return false or empty until it arrives. loadPosts keeps the post list, pagination and loading
 * flag that getPosts, hasMore and isLoadingMore read.
 */
package com.netease.edu.study.forum.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.activity.ActivityEditPostAndReply;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.edu.study.forum.model.PostCardDto;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.edu.study.forum.request.result.GetForumInfoResult;
import com.netease.edu.study.forum.request.result.GetPostResult;
import com.netease.edu.study.forum.widget.ForumHomePageView;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.ArrayList;
import java.util.List;

public class ForumHomePageDataProvider extends RequestLogicBase implements ForumHomePageView.IDataProvider {
    /**
     * Null until loadData's request succeeds, and each getter below treats null as no ban, no
     * posting and no sub-forums.
     */
    private GetForumInfoResult forumInfo;
    private List<PostCardDto> posts = new ArrayList<PostCardDto>();
    private PaginationBaseMobQuery pagination;
    private boolean loading;
    private long termId;

    public ForumHomePageDataProvider(Context context, Handler handler, long termId) {
        super(context, handler);
        this.termId = termId;
    }

    @Override
    public void loadData() {
        // A non-positive id cannot name a term, so no request is sent.
        if (termId <= 0) {
            // 61441: loading failed
            sendMessage(61441);
            return;
        }

        // On success the info is cached and posts are fetched from page one, so the post list only
        // loads after the forum info. A null or wrongly typed result and a network error both send
        // 61441.
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onResult(Object result) {
                if (result == null || !(result instanceof GetForumInfoResult)) {
                    sendMessage(61441);
                    return;
                }

                forumInfo = (GetForumInfoResult) result;
                // The info is also handed to the shared data storage so other code can read it
                // without another request.
                ForumInstance.getInstance().getDataStorage().setForumInfo(forumInfo);

                loadPosts(true);
            }

            @Override
            public boolean handleError(VolleyError error, boolean isConsumed) {
                super.handleError(error, isConsumed);
                sendMessage(61441);
                // Returns true after sending the failure code, whatever the base handler decided.
                return true;
            }
        };

        ForumRequestManager.getInstance().getForumInfo(termId, callback);
        addCallback(callback);
    }

    @Override
    public boolean isForbiddenInSite() {
        return forumInfo == null ? false : forumInfo.isForbiddenInSite();
    }

    @Override
    public boolean isForbiddenInThisTerm() {
        return forumInfo == null ? false : forumInfo.isForbiddenInThisTerm();
    }

    @Override
    public boolean canPost() {
        // Posting needs loaded info, no site or term ban, and a forum that is not closed, where a
        // missing forumMobVo counts as open. It also needs a normal forum to post into, which is
        // the forum onPostButtonClick targets.
        return forumInfo != null && !isForbiddenInSite() && !isForbiddenInThisTerm()
                && (forumInfo.forumMobVo == null || !forumInfo.forumMobVo.isClosed())
                && forumInfo.getNormalForumDto() != null;
    }

    @Override
    public void onPostButtonClick() {
        // Returns quietly before the forum info has loaded or when no valid term was given.
        if (forumInfo == null || termId <= 0) {
            return;
        }

        ForumDetailMobVo forumDetail = this.forumInfo.getNormalForumDto();
        if (forumDetail == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("key_term_id", termId);
        // 1: create a new post
        bundle.putInt("key_page_type", 1);
        bundle.putLong("key_forum_id", forumDetail.getId());
        bundle.putString("key_forum_name", forumDetail.getName());
        ActivityEditPostAndReply.start(contextRef.get(), bundle);

    }

    @Override
    public List<PostCardDto> getPosts() {
        // Never returns null, so callers can iterate without checking.
        return posts == null ? new ArrayList<PostCardDto>() : posts;
    }

    @Override
    public boolean hasMore() {
        // Reports no more pages until the first post page has returned pagination.
        return pagination == null ? false : pagination.canLoadMore();
    }

    @Override
    public boolean isLoadingMore() {
        return loading;
    }

    @Override
    public List<ForumDetailMobVo> getSubForums() {
        if (forumInfo != null && forumInfo.getForumBoardMobVoList() != null) {
            return forumInfo.getForumBoardMobVoList();
        }

        return new ArrayList<ForumDetailMobVo>();
    }

    @Override
    public boolean loadPosts(boolean refresh) {
        // A refresh, or a call with no pagination yet, asks for page 1; otherwise the next page is
        // requested. For example, after page 2 of 3 the request is page 3. After page 3 of 3 the
        // index 4 exceeds the count, so 61441 is sent and no request is made.
        int pageIndex = 1;
        if (!refresh && pagination != null) {
            pageIndex = pagination.getPageIndex() + 1;
            if (pageIndex > pagination.getTotlePageCount()) {
                sendMessage(61441);
                return false;
            }
        }

        RequestCallback callback = new RequestCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null && result instanceof GetPostResult) {
                    GetPostResult responseResult = (GetPostResult) result;

                    if (responseResult.getPagination() != null) {
                        // A response without pagination keeps the previous pagination object.
                        pagination = responseResult.getPagination().clone();
                    }

                    // A first page replaces the list, so a refresh does not duplicate posts, while
                    // later pages append.
                    if (pagination != null && pagination.isFirstPage()) {
                        posts.clear();
                    }

                    posts.addAll(responseResult.getPostMobVoList());
                }

                // Cleared on both success and error. A wrongly typed result still ends loading and
                // sends 61442 with the list unchanged.
                loading = false;
                // 61442: posts loaded
                sendMessage(61442);
            }

            @Override
            public boolean handleError(VolleyError error, boolean isConsumed) {
                super.handleError(error, isConsumed);
                loading = false;
                sendMessage(61441);
                return true;
            }
        };

        // Set before the request, so isLoadingMore reports true until one of the callbacks clears
        // it.
        loading = true;
        ForumRequestManager.getInstance().getPost(termId, pageIndex, callback);
        addCallback(callback);

        return true;
    }

}

/*
 * Provides a sub-forum's posts and posting rules to ForumHomePageView through IDataProvider.
 * loadForumInfo stores forum-wide info in the data storage shared through ForumInstance, which the
 * permission checks read. loadForumDetail or findForumDetail set forumDetail, which loadPosts
 * needs to build its request. loadPosts appends pages to postCards and keeps a copy of the last
 * pagination for hasMore and the next page number. Results go to the handler as integer messages,
 * and PlayerPostCallback writes playerPostResult through package access.
 */
package com.netease.edu.study.forum.logic;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.edu.study.forum.model.PostCardDto;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.edu.study.forum.request.result.GetForumDetailResult;
import com.netease.edu.study.forum.request.result.GetForumInfoResult;
import com.netease.edu.study.forum.request.result.GetForumPostFromPlayerResult;
import com.netease.edu.study.forum.request.result.GetPostResult;
import com.netease.edu.study.forum.widget.ForumHomePageView;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.ArrayList;
import java.util.List;

public class SubForumLogic extends RequestLogicBase implements ForumHomePageView.IDataProvider
{
    private ForumDetailMobVo forumDetail;
    /**
     * Returned live by getPosts; cleared only when a first-page response arrives.
     */
    List<PostCardDto> postCards = new ArrayList<PostCardDto>();
    /**
     * Copy of the last response's pagination; while it is null, hasMore is false and loadPosts
     * starts at page 1.
     */
    PaginationBaseMobQuery pagination;
    GetForumPostFromPlayerResult playerPostResult;

    private boolean loaded = false;
    /**
     * True from the start of a loadPosts request until its callback runs, whether it succeeds or
     * fails.
     */
    boolean loadingPosts = false;

    /**
     * Preferred over forumType by findForumDetail when positive.
     */
    private long forumId;
    private int forumType;

    public SubForumLogic(Context context, Handler handler, long forumId)
    {
        super(context, handler);

        this.forumId = forumId;
    }

    @Override
    public List<ForumDetailMobVo> getSubForums()
    {
        return null;
    }

    /**
     * postCards is returned itself, not a copy, so callers see later pages and count updates.
     */
    @Override
    public List<PostCardDto> getPosts()
    {
        if(postCards==null){
            return new ArrayList<PostCardDto>();
        }
        return postCards;
    }

    /**
     * Sets the count on every card with that id, not only the first.
     */
    public void updateVoteCount(long postId, int voteCount)
    {
        if (getPosts().size() > 0)
        {
            for (PostCardDto postVo : getPosts())
            {
                if (postVo.getId() == postId)
                    postVo.setCountVote(voteCount);
            }
        }
    }

    public void updateReplyCount(long postId, int replyCount)
    {
        if (getPosts().size() > 0)
        {
            for (PostCardDto postVo : getPosts())
            {
                if (postVo.getId() == postId)
                    postVo.setCountReply(replyCount);
            }
        }
    }

    /**
     * False until forum info has been stored by loadForumInfo.
     */
    @Override
    public boolean isForbiddenInThisTerm()
    {
        GetForumInfoResult forumInfo = ForumInstance.getInstance().getDataStorage().getForumInfo();

        if (forumInfo == null)
        {
            return false;
        }
        else
        {
            if (forumInfo.isForbiddenInThisTerm())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Posting needs stored forum info with neither forbid flag set, and a forum detail from
     * findForumDetail that is not lesson-unit or elite type, is not closed, and allows learner
     * posts. findForumDetail also replaces forumDetail as a side effect.
     */
    @Override
    public boolean canPost()
    {
        GetForumInfoResult forumInfo = ForumInstance.getInstance().getDataStorage().getForumInfo();

        if (forumInfo == null)
        {
            return false;
        }
        else
        {
            if (forumInfo.isForbiddenInSite() || forumInfo.isForbiddenInThisTerm())
            {
                return false;
            }
        }

        ForumDetailMobVo forumDetailMobVo = findForumDetail();

        if (forumDetailMobVo == null || forumDetailMobVo.isLessonLessonUnitType() || forumDetailMobVo.isLessonEliteType() || forumDetailMobVo.isClosed() || !forumDetailMobVo.isAllowLearnerPost())
            return false;

        return true;
    }

    public boolean loadForumInfo(int type, long termId)
    {
        // forumType is kept even when termId is 0 and no request is sent.
        this.forumType = type;

        if (termId == 0)
            return false;

        RequestCallback callback = new RequestCallback()
        {

            @Override
            public void onResult(Object result)
            {
                if (result != null && result instanceof GetForumInfoResult)
                {
                    GetForumInfoResult forumInfo = (GetForumInfoResult) result;

                    // Stored in the shared data storage, where isForbiddenInThisTerm, canPost,
                    // isForbiddenInSite and findForumDetail read it.
                    ForumInstance.getInstance().getDataStorage().setForumInfo(forumInfo);

                    sendMessage(61443);
                }
                else
                {
                    sendMessage(61444);
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean isRequestOnCache)
            {
                // Errors always return true after super handles them, and send 61444.
                super.handleError(error, isRequestOnCache);

                sendMessage(61444);
                return true;
            }
        };

        ForumRequestManager.getInstance().getForumInfo(termId, callback);
        addCallback(callback);
        return true;
    }

    public boolean loadForumDetail(long categoryId, long forumId, int forumType)
    {
        // A non-positive forumType returns false without changing forumId or forumType.
        if (forumType <= 0)
            return false;

        this.forumType = forumType;
        this.forumId = forumId;

        RequestCallback callback = new RequestCallback()
        {
            @Override
            public void onResult(Object result)
            {
                if (result != null && result instanceof GetForumDetailResult)
                {
                    forumDetail = ((GetForumDetailResult) result).getForumDto();

                    // The member banner list from this response is applied to stored forum info
                    // only if that info exists.
                    if (ForumInstance.getInstance().getDataStorage() != null && ForumInstance.getInstance().getDataStorage().getForumInfo() != null)
                        ForumInstance.getInstance().getDataStorage().getForumInfo().changeMemberBannerList(((GetForumDetailResult) result).getMemberBannerList());

                    sendMessage(61445);
                }
                else
                {
                    sendMessage(61446);
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean isRequestOnCache)
            {
                sendMessage(61446);

                return super.handleError(error, isRequestOnCache);
            }
        };
        ForumRequestManager.getInstance().getForumDetail(categoryId, forumId, callback);
        addCallback(callback);

        return true;
    }

    @Override
    public boolean loadPosts(boolean isRefresh)
    {
        if (forumDetail == null)
            return false;

        // Example: if the last pagination is page 2 of 3, page 3 is requested; at page 3 of 3 the
        // next index, 4, exceeds 3 and nothing is sent. A refresh or a missing pagination always
        // asks for page 1.
        int pageIndex = 1;

        if (!isRefresh && pagination != null)
        {
            pageIndex = pagination.getPageIndex() + 1;
            if (pageIndex > pagination.getTotlePageCount())
            {
                return false;
            }
        }

        RequestCallback callback = new RequestCallback()
        {
            public void onResult(Object result)
            {
                if (result != null && result instanceof GetPostResult)
                {
                    GetPostResult postResult = (GetPostResult) result;
                    if (postResult.getPostMobVoList() != null)
                    {
                        // The list is cleared only when the response's pagination says it is the
                        // first page; with no pagination, posts are appended.
                        if (postResult.getPagination() != null)
                        {
                            if (postResult.getPagination().isFirstPage())
                            {
                                postCards.clear();
                            }
                        }
                        postCards.addAll(postResult.getPostMobVoList());
                    }
                    if (postResult.getPagination() != null)
                    {
                        pagination = postResult.getPagination().clone();
                    }
                }
                // Runs for any result, even one that is not a GetPostResult, so 61441 is sent
                // either way.
                loadingPosts = false;
                sendMessage(61441);
            }

            public boolean handleError(final VolleyError error, boolean isRequestOnCache)
            {
                super.handleError(error, isRequestOnCache);
                // The loading flag is cleared before 61442 is sent, so isLoadingMore already reads
                // false when the message is handled.
                loadingPosts = false;
                sendMessage(61442);
                return true;
            }
        };
        loadingPosts = true;
        // The request uses forumDetail's term id and forum id, not the forumId field.
        ForumRequestManager.getInstance().getPostsByForum(forumDetail.getTermId(), forumDetail.getId(), pageIndex, callback);
        addCallback(callback);
        return true;
    }

    @Override
    public void loadData()
    {
    }

    @Override
    public boolean isForbiddenInSite()
    {
        GetForumInfoResult forumInfo = ForumInstance.getInstance().getDataStorage().getForumInfo();
        return forumInfo == null ? false : forumInfo.isForbiddenInSite();
    }

    @Override
    public boolean hasMore()
    {
        // False before any page has loaded.
        return pagination == null ? false : pagination.canLoadMore();
    }

    @Override
    public void onPostButtonClick()
    {
    }

    @Override
    public boolean isLoadingMore()
    {
        return loadingPosts;
    }

    /**
     * Returns null when no forum info is stored. The lookup result replaces forumDetail, and when
     * neither forumId nor forumType is positive, the old forumDetail is returned.
     */
    public ForumDetailMobVo findForumDetail()
    {
        GetForumInfoResult forumInfo = ForumInstance.getInstance().getDataStorage().getForumInfo();

        if (forumInfo == null)
        {
            return null;
        }

        if (forumId > 0)
            forumDetail = forumInfo.findForumCardDto(forumId);
        else if (forumType > 0)
            forumDetail = forumInfo.findForumCardDto(forumType);

        return forumDetail;
    }

}

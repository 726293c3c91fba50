/*
 * Loads a forum post, either by its id or by a unit id that resolves to one, then pages through
 * its replies, and reports each step to the handler as a message code. A successful post load
 * always triggers reply page 1. Replies merge into one GetReplyListResult whose pagination drives
 * hasMoreReplies. Voting and deletion use the current postId, which the unit-id path overwrites
 * with the resolved post's id, so those calls depend on the post having loaded. The remaining
 * getters derive reply counts, section layout and reply-blocking state from the cached post and
 * reply results.
 */
package com.netease.edu.study.forum.logic;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.request.MarkVoteRequest;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.edu.study.forum.request.error.PostReplyNoExitError;
import com.netease.edu.study.forum.request.result.GetPostByUnitIdResult;
import com.netease.edu.study.forum.request.result.GetPostDetailResult;
import com.netease.edu.study.forum.request.result.GetReplyListResult;
import com.netease.edu.study.request.base.StudyBaseError;

import java.util.ArrayList;

public class PostDetailLogic extends RequestLogicBase {

    private GetPostDetailResult postDetail;

    private GetReplyListResult replyList;

    private long postId;

    /**
     * Overwritten by the constructor argument, so the -1 default never survives construction.
     */
    private long replyId = -1L;

    private boolean loaded = false;

    private int replyPageIndex = 0;

    public PostDetailLogic(Context context, Handler handler, long postId, long replyId) {
        super(context, handler);
        this.postId = postId;
        this.replyId = replyId;
    }

    public boolean isPostMissing() {
        return false;
    }

    /**
     * A positive unit id takes precedence over the constructor's post id; zero or a negative value
     * falls back to loading by post id.
     */
    public void loadPost(long unitId) {
        if (unitId > 0) {
            loadPostByUnitId(unitId);
        } else {
            loadPostDetail(this.postId);
        }
    }

    /**
     * Page 1 replaces all existing replies rather than appending to them.
     */
    public void reloadReplies() {
        loadReplies(1);
    }

    public GetPostDetailResult getPostDetail() {
        return postDetail;
    }

    private void loadPostByUnitId(long unitId) {
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null && result instanceof GetPostByUnitIdResult) {
                    GetPostByUnitIdResult responseResult = (GetPostByUnitIdResult) result;
                    if (responseResult.getPostMobVo() != null) {
                        // Adopting the resolved id here lets loadReplies, voting and deletion
                        // address the same post.
                        PostDetailLogic.this.postId = responseResult.getPostMobVo().getId();
                        // The unit-id response carries only the post, so it is wrapped in a new
                        // detail result with just the post DTO set.
                        postDetail = new GetPostDetailResult();
                        postDetail.setPostDto(responseResult.getPostMobVo());
                        // 61441: post loaded, 61442: post loading failed
                        sendMessage(61441);
                        loadReplies(1);
                    } else {
                        sendMessage(61442);
                    }
                } else {
                    sendMessage(61442);
                }

            }

            @Override
            public boolean handleError(VolleyError error, boolean isConsumed) {
                super.handleError(error, isConsumed);
                sendMessage(61442);
                return true;
            }
        };
        ForumRequestManager.getInstance().getPostByUnitId(unitId, callback);
        addCallback(callback);
    }

    private void loadPostDetail(long postId) {
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onResult(Object result) {
                if (result != null && result instanceof GetPostDetailResult) {
                    postDetail = (GetPostDetailResult) result;
                    sendMessage(61441);
                    loadReplies(1);
                } else {
                    sendMessage(61442);
                }
            }

            // A PostReplyNoExitError with code 101 sends 61456, and any other error sends 61442.
            // The base handler always receives isConsumed as true.
            @Override
            public boolean handleError(VolleyError error, boolean isConsumed) {
                if (error != null && error instanceof PostReplyNoExitError) {
                    // error code 101: the post no longer exists
                    if (((PostReplyNoExitError) error).getErrorCode() == 101) {
                        sendMessage(61456);
                    } else {
                        sendMessage(61442);
                    }
                } else {
                    sendMessage(61442);
                }
                return super.handleError(error, true);
            }
        };
        // The reply id from the constructor is always sent along.
        ForumRequestManager.getInstance().getPostDetail(postId, this.replyId, callback);
        addCallback(callback);

    }

    public void loadReplies(final int pageIndex) {
        this.replyPageIndex = pageIndex;
        RequestCallback callback = new RequestCallback() {

            @Override
            public void onResult(Object result) {
                if (result != null && result instanceof GetReplyListResult) {
                    GetReplyListResult responseResult = (GetReplyListResult) result;

                    // Created lazily so the first page has a result to merge into.
                    if (replyList == null) {
                        replyList = new GetReplyListResult();
                    }
                    // page 1 replaces the existing replies
                    replyList.addReplyList(responseResult.getReplyMobVoList(),
                            pageIndex == 1);
                    // Pagination is overwritten on every page, so hasMoreReplies follows the
                    // latest response.
                    replyList.setPagination(responseResult.getPagination());
                    sendMessage(61445);
                } else {
                    sendMessage(61446);
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean isConsumed) {
                // Any error sends 61446 and is passed on as consumed.
                sendMessage(61446);
                return super.handleError(error, true);
            }

        };
        ForumRequestManager.getInstance().getReplyList(postId, pageIndex, callback);
        addCallback(callback);
    }

    // voteType 2 votes on a reply, 1 on the post; agree 1 is an up vote
    public void voteReply(final long mappingId, final int voteType, final int agree) {

        // The request carries postId plus a mapping id. For a reply vote the mapping id is the
        // reply id, and votePost passes postId itself.
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onResult(Object result) {
                if (voteType == 2) {
                    if (result != null && result instanceof MarkVoteRequest.VoteResult) {
                        // Only agree 1 counts as an up vote; any other value records it as not up.
                        boolean isUp = agree == 1 ? true : agree == 0 ? false : false;
                        // replyList must already exist here; it is created by the first reply load
                        // or by getReplyList.
                        updateReplyVote(mappingId, isUp, ((MarkVoteRequest.VoteResult) result).getVoteCount());
                        sendMessage(61447);
                    }
                } else if (voteType == 1) {
                    if (result != null && result instanceof MarkVoteRequest.VoteResult) {
                        if (agree == 1) {
                            // postDetail must be loaded. Agree values other than 1 and 0 leave the
                            // up-vote flag as it is but still update the count.
                            postDetail.getPostDto().setHasVoteUp(true);
                        } else if (agree == 0) {
                            postDetail.getPostDto().setHasVoteUp(false);
                        }

                        postDetail.getPostDto().setCountVote(((MarkVoteRequest.VoteResult) result).getVoteCount());
                        sendMessage(61448);
                    } else {
                        sendMessage(61449);
                    }
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean isConsumed) {
                // Errors of type StudyBaseError go to the base handler with isConsumed unchanged
                // and send no message. Other errors send 61449 for post votes only and reach the
                // base handler as consumed.
                if (error instanceof StudyBaseError) {
                    return super.handleError(error, isConsumed);
                } else {
                    if (voteType == 1) {
                        sendMessage(61449);
                    }
                    return super.handleError(error, true);
                }
            }
        };
        ForumRequestManager.getInstance().markVote(postId, mappingId, voteType, callback);
        addCallback(callback);
    }

    public void votePost(int agree) {
        voteReply(postId, 1, agree);
    }

    public void deletePost() {
        // No request is sent unless the loaded post's poster id matches the signed-in account.
        if (isCurrentUserPoster()) {
            RequestCallback callback = new RequestCallback() {
                @Override
                public void onResult(Object result) {
                    sendMessage(61458);
                }

                @Override
                public boolean handleError(VolleyError error, boolean isConsumed) {
                    // Only errors that are not StudyBaseError send 61459; StudyBaseError is left
                    // to the base handler.
                    if (error instanceof StudyBaseError) {
                        return super.handleError(error, isConsumed);
                    } else {
                        sendMessage(61459);
                        return super.handleError(error, true);
                    }
                }
            };
            ForumRequestManager.getInstance().deletePost(postId, callback);
            addCallback(callback);
        }
    }

    private boolean isCurrentUserPoster() {
        final AccountData currentUser = ForumInstance.getInstance().getConfig().getAccountData();
        // False when no account is set or the post has not loaded yet.
        return currentUser != null && getPostDetail() != null
                && getPostDetail().getPostDto() != null
                && getPostDetail().getPostDto().getPosterId() == currentUser.getUidLong();
    }

    public boolean hasMoreReplies() {
        // Stays false until a reply page with pagination has arrived.
        if (replyList != null && replyList.getPagination() != null) {
            return replyList.getPagination().canLoadMore();
        }
        return false;
    }

    public GetReplyListResult getReplyList() {
        if (replyList == null) {
            replyList = new GetReplyListResult();
        }

        return replyList;
    }

    public void updateReplyVote(long replyId, boolean voteUp, int voteCount) {
        // Requires replyList to exist; the update is matched by reply id inside the result.
        replyList.updateReplyDtoVoteById(replyId, voteUp, voteCount);
    }

    public void updateReplyCommentCount(long replyId, int count) {
        replyList.updateReplyDtoCommentCountById(replyId, count);
    }

    /**
     * Counts the replies merged so far across all loaded pages, not the server total.
     */
    public int getReplyCount() {
        if (replyList != null && replyList.getReplyMobVoList() != null) {
            return replyList.getReplyMobVoList().size();
        }

        return 0;
    }

    // 1: has replies, 0: empty
    public int getReplyListType() {

        // A list with at least one reply gives 1; a missing or empty list gives 0.
        if (replyList != null && replyList.getReplyMobVoList() != null
                && replyList.getReplyMobVoList().size() > 0) {

            return 1;
        } else {

            return 0;
        }
    }

    // list type 2 has a hot section (0) and a normal section (1)
    public boolean isHotSection(int section) {

        if (replyList != null) {

            if (getReplyListType() != 2) {
                return false;
            }

            if (section == 0) {
                return true;
            } else if (section == 1) {
                return false;
            }
        }

        return false;
    }

    public int getItemCountInSection(int section) {

        if (replyList != null) {

            // Outside list type 2 the whole reply list forms one section, whatever section is
            // asked for.
            if (getReplyListType() != 2) {
                return replyList.getReplyMobVoList().size();
            }

            if (section == 0) {

                return replyList.getHotReplyList().size();

            } else if (section == 1) {

                // In type 2 the normal section holds the total minus the hot replies; for example,
                // 12 replies with 3 hot gives 9.
                return replyList.getReplyMobVoList().size() - replyList.getHotReplyList().size();

            }
        }

        return 0;
    }

    public ArrayList<Long> getReplyIds() {

        ArrayList<Long> ids = new ArrayList<Long>();

        // replyList must be non-null. Ids come out in list order, and a missing or empty list
        // yields an empty result.
        if (replyList.getReplyMobVoList() != null && replyList.getReplyMobVoList().size() > 0) {

            for (int i = 0; i < replyList.getReplyMobVoList().size(); i++) {
                ids.add(replyList.getReplyMobVoList().get(i).getId());
            }
        }

        return ids;
    }

    public boolean isReplyBlocked() {
        // Replying is blocked once post detail has loaded and the board or term is closed, or the
        // user is banned. It is also blocked when learners may not post and the forum is not a
        // lesson-unit or elite forum. Before loading, replying is not blocked.
        return postDetail != null
                && (postDetail.isBoardHasClosed() || postDetail.isHasBanned()
                        || postDetail.isTermHasClosed() || (!postDetail.isAllowLeanerPost() && !postDetail
                            .isLessonUnitOrEliteForum()));
    }

    public boolean isTermClosed() {
        return postDetail != null && postDetail.isTermHasClosed();
    }

    public long getPostId() {
        return postId;
    }

    public String getPostTitle() {
        // Null until the post loads, or when the loaded detail has no post DTO.
        return postDetail == null || postDetail.getPostDto() == null ? null : postDetail
                .getPostDto().getTitle();
    }

    public boolean canVote() {
        return true;
    }
}

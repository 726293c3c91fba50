/*
 * Loads, votes on and deletes a single comment through ForumRequestManager, and reports each
 * outcome to the handler as a message code through sendMessage. The current result lives in
 * detailResult. selectResult swaps it with a SparseArray cache keyed by list index, so moving
 * between comments keeps the results already loaded. Each request's callback is also handed to
 * addCallback.
 */
package com.netease.edu.study.forum.logic;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.request.MarkVoteRequest;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.edu.study.forum.request.error.PostReplyNoExitError;
import com.netease.edu.study.forum.request.result.GetCommentDetailResult;
import com.netease.edu.study.request.base.StudyBaseError;

/**
 * 评论详情逻辑
 * 提供加载评论详情、赞、删除。
 */
public class CommentDetailLogic extends RequestLogicBase {

    private long commentId;// 评论的id
    private GetCommentDetailResult detailResult;

    /**
     * Holds results by the index passed to selectResult; the current result is written back only
     * when the index changes.
     */
    private SparseArray<GetCommentDetailResult> resultCache;
    private int currentIndex = 0;
    /**
     * @param commentId 评论的id
     */
    public CommentDetailLogic(Context context, Handler handler, long commentId) {
        super(context, handler);
        this.commentId = commentId;
        this.resultCache=new SparseArray<GetCommentDetailResult>();
    }

    public void setCommentId(long commendId) {
        this.commentId = commendId;
    }

    /**
     * Saves the current result under currentIndex, then takes the one cached at index or a fresh
     * empty result. For example, on index 2, selectResult(3) caches result 2, and index 3 starts
     * empty unless it was cached earlier. commentId is not touched here.
     */
    public void selectResult(int index) {
        if(detailResult != null) {
            resultCache.put(currentIndex, detailResult);
        }
        detailResult = resultCache.get(index, null);
        if(detailResult == null ) {
            detailResult = new GetCommentDetailResult();
        }
        currentIndex = index;
    }

    public GetCommentDetailResult getCachedResult(int index) {
        return resultCache != null ? resultCache.get(index) : null;
    }

    public void loadCommentDetail() {
        RequestCallback callback = new RequestCallback() {

            @Override
            public void onResult(Object object) {
                if (object != null && object instanceof GetCommentDetailResult) {
                    // A successful load replaces detailResult whatever index is current, so
                    // selectResult should be called before loading a different comment.
                    detailResult = (GetCommentDetailResult) object;
                    sendMessage(61441);
                } else {
                    sendMessage(61442);
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean showError) {
                // Only a PostReplyNoExitError with error code 101 gets its own message; any other
                // error sends the general failure code. Errors are passed on with showError forced
                // to true.
                if (error != null && error instanceof PostReplyNoExitError&&((PostReplyNoExitError)error).getErrorCode()==101) {
                    sendMessage(61446);
                } else {
                    sendMessage(61442);
                }
                return super.handleError(error, true);
            }
        };
        ForumRequestManager.getInstance().getCommentDetail(commentId, callback);
        addCallback(callback);
    }

    public void voteComment(final int agree) {
        // agree 1 marks voted and 0 unmarks. Any other value leaves the flag alone. The count
        // always comes from the server result.
        RequestCallback callback = new RequestCallback() {

            @Override
            public void onResult(Object object) {
                if (object != null && object instanceof MarkVoteRequest.VoteResult) {
                    // agree 1 marks the comment voted and 0 unmarks it; any other value leaves the
                    // flag alone. The count always comes from the server result.
                    if(agree==1){
                        detailResult.getComment().setHasVoteUp(true);
                    }else if(agree==0){
                        detailResult.getComment().setHasVoteUp(false);
                    }
                    detailResult.getComment().setCountVote(
                            ((MarkVoteRequest.VoteResult) object).getVoteCount());
                    sendMessage(61443);
                } else {
                    sendMessage(61447);
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean showError) {
                if (error instanceof StudyBaseError) {
                    showError = super.handleError(error, showError);
                } else {
                    sendMessage(61447);
                    showError = super.handleError(error, true);
                }
                return showError;
            }
        };
        // Nothing is sent until a comment is loaded, because the post id comes from it; the
        // callback built above is then never registered.
        if (detailResult == null || detailResult.getComment() == null) {
            return;
        }
        ForumRequestManager.getInstance().markVote(detailResult.getComment().getPostId(),
                commentId, 2, callback);
        addCallback(callback);
    }
    public void deleteComment() {
        RequestCallback callback = new RequestCallback() {

            @Override
            public void onResult(Object object) {
                sendMessage(61444);
            }

            @Override
            public boolean handleError(VolleyError error, boolean showError) {
                // StudyBaseError goes only to the base handler; other errors also send the delete
                // failure code.
                if (error instanceof StudyBaseError) {
                    showError = super.handleError(error, showError);
                } else {
                    sendMessage(61445);
                    showError = super.handleError(error, showError);
                }
                return showError;
            }
        };
        ForumRequestManager.getInstance().deleteComment(commentId, callback);
        addCallback(callback);
    }

    public GetCommentDetailResult getDetailResult() {
        return detailResult;
    }

    /**
     * Returns 0 while no comment is loaded.
     */
    public long getCurrentCommentId() {
        return detailResult != null
                && detailResult.getComment() != null ? detailResult
                .getComment().getId() : 0;
    }
    /**
     * Closed when the board or term is closed, posting is banned, or learners may not post outside
     * lesson-unit or elite forums. Returns false until a result exists.
     */
    public boolean isPostClosed() {
        return (detailResult != null && ( detailResult.isBoardHasClosed() || detailResult.isHasBanned() || detailResult.isTermHasClosed() || (!detailResult.isAllowLeanerPost() && !detailResult.isLessonUnitOrEliteForum()) ) );
    }
}

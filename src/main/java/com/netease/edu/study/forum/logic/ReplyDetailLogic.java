/*
 * Loads a reply and its comments through ForumRequestManager, keeps the results in ReplyPackage
 * objects, and reports each outcome to the handler as an integer message. Packages are cached per
 * int index: switchPackage parks the current package and makes another one current, and every
 * callback writes to whichever package is current when the response arrives. loadReplyDetail fills
 * replyDetail and postId, then either starts loadComments or shows the single requested comment;
 * loadComments, the vote methods and sendComment rely on those values. The callbacks of the load,
 * send and vote requests are recorded with addCallback so release() can detach them.
 */
package com.netease.edu.study.forum.logic;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.dialog.DialogProgressWaiting;
import com.netease.edu.study.forum.model.CommentDto;
import com.netease.edu.study.forum.request.MarkVoteRequest;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.edu.study.forum.request.error.PostReplyNoExitError;
import com.netease.edu.study.forum.request.result.GetReplyCommentResult;
import com.netease.edu.study.forum.request.result.GetReplyDetailResult;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;

public class ReplyDetailLogic extends RequestLogicBase
{
    /**
     * When positive, loadReplyDetail asks for this comment and may show it alone; a negative value
     * makes isReplyInvalid true.
     */
    private long commentId;

    private long replyId;

    private DialogProgressWaiting progressDialog;

    private RequestCallback sendCallback;

    /**
     * The number returned by commentReply for the latest send; cancelSend cancels the request by
     * it.
     */
    private int sendRequestId;

    /**
     * The page requested by loadComments; page 1 also replaces the comment list instead of
     * appending to it.
     */
    private int pageIndex = 1;

    /**
     * Target of every callback; it must be set, for example by switchPackage, before any load or
     * vote is started.
     */
    public ReplyPackage currentPackage;

    /**
     * Packages saved by switchPackage under the index that was current at the time.
     */
    private SparseArray<ReplyPackage> packageCache;

    /**
     * Delay in milliseconds before sendComment's result messages reach the handler, while the
     * dialog text changes at once.
     */
    private long delayMillis = 500;

    /**
     * Key under which currentPackage is saved on the next switchPackage call.
     */
    private int currentIndex = 0;

    /**
     * Replaced by the post id in each reply detail result, so later comment, send and vote
     * requests use the server's value.
     */
    private long postId;

    /**
     * Holds one reply's detail and its comment list; either may be null until the matching request
     * returns.
     */
    public class ReplyPackage
    {
        public GetReplyDetailResult replyDetail;

        public GetReplyCommentResult commentList;
    }

    public ReplyDetailLogic(Context context, Handler handler, long replyId, long postId)
    {
        super(context, handler);

        this.replyId = replyId;

        this.postId = postId;

        packageCache = new SparseArray<ReplyPackage>();
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setReplyId(long replyId)
    {
        this.replyId = replyId;
    }

    public void setCommentId(long commentId)
    {
        this.commentId = commentId;
    }

    /**
     * Always false in this code.
     */
    public boolean isRefreshing()
    {
        return false;
    }

    /**
     * True when commentId is negative, or when the current detail has no comment or a deleted one;
     * currentPackage must be non-null.
     */
    public boolean isReplyInvalid()
    {
        if (commentId < 0 || currentPackage.replyDetail == null || currentPackage.replyDetail.getCommentDto() == null || currentPackage.replyDetail.getCommentDto().isDeleted())
        {
            return true;
        }

        return false;
    }

    /**
     * Example: with package A current at index 0, switchPackage(3) saves A under 0, finds nothing
     * under 3, and makes a new empty package current with currentIndex 3. A later switchPackage(0)
     * saves that package under 3 and restores A. A newly created package enters the cache only on
     * the next switch.
     */
    public void switchPackage(int id)
    {
        if (currentPackage != null)
        {
            packageCache.put(currentIndex, currentPackage);
        }

        currentPackage = packageCache.get(id, null);

        if (currentPackage == null)
        {
            currentPackage = new ReplyPackage();
        }

        currentIndex = id;
    }

    /**
     * Returns only packages saved by an earlier switch, so a package created for the current index
     * is absent until the next switchPackage.
     */
    public ReplyPackage getPackageAt(int id)
    {
        if (packageCache != null)
        {
            return packageCache.get(id);
        }

        return null;
    }

    /**
     * When nothing is current, the empty package returned is not stored, so changes to it are
     * lost.
     */
    public ReplyPackage getCurrentPackage()
    {
        if (currentPackage == null)
        {
            return new ReplyPackage();
        }
        else
        {
            return currentPackage;
        }
    }

    /**
     * False unless the package, its comment list and the pagination copied by loadComments all
     * exist.
     */
    public boolean canLoadMoreComments()
    {
        return currentPackage != null && currentPackage.commentList != null && currentPackage.commentList.getPagination() != null ? currentPackage.commentList.getPagination().canLoadMore() : false;
    }

    /**
     * Ids come back in list order; the list is empty when no comments are loaded.
     */
    public ArrayList<Long> getCommentIds()
    {
        ArrayList<Long> commentIds = new ArrayList<Long>();

        if (currentPackage == null || currentPackage.commentList == null || currentPackage.commentList.getCommentDtos() == null)
            return commentIds;

        for (int i = 0; i < currentPackage.commentList.getCommentDtos().size(); i++)
        {
            commentIds.add(currentPackage.commentList.getCommentDtos().get(i).getId());
        }

        return commentIds;
    }

    public void loadReplyDetail()
    {
        RequestCallback callback = new RequestCallback()
        {

            @Override
            public void onResult(Object result)
            {
                if (result != null && result instanceof GetReplyDetailResult)
                {
                    currentPackage.replyDetail = (GetReplyDetailResult) result;

                    postId = currentPackage.replyDetail.getPostId();

                    // Without a target comment, the first comments page is loaded; 61441 is sent
                    // as soon as that request starts, before its result.
                    if (commentId <= 0)
                    {
                        loadComments();
                        sendMessage(61441);
                    }
                    else
                    {
                        if (currentPackage.replyDetail.getCommentDto() != null)
                        {
                            if (currentPackage.replyDetail.getCommentDto().isDeleted())
                            {
                                loadComments();
                                sendMessage(61441);
                            }
                            else
                            {
                                // A live target comment becomes a one-item list and no comment
                                // request is made; a deleted or missing one falls back to loading
                                // the comments page.
                                currentPackage.commentList = new GetReplyCommentResult();
                                currentPackage.commentList.setCommentDtos(new ArrayList<CommentDto>());
                                currentPackage.commentList.getCommentDtos().add(currentPackage.replyDetail.getCommentDto());
                                sendMessage(61454);
                            }
                        }
                        else
                        {
                            loadComments();
                            sendMessage(61441);
                        }
                    }

                }
                else
                {
                    sendMessage(61442);
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean isRequestOnCache)
            {
                // Only PostReplyNoExitError carries an error code here; every other failure sends
                // 61442.
                if (error != null && error instanceof PostReplyNoExitError)
                {
                    PostReplyNoExitError postReplyNoExitError = (PostReplyNoExitError) error;

                    // error code 101: the reply no longer exists
                    if (postReplyNoExitError.getErrorCode() == 101)
                    {
                        sendMessage(61443);
                    }
                    else
                    {
                        sendMessage(61442);
                    }
                }
                else
                {
                    sendMessage(61442);
                }

                // Super is always told the request was on cache, whatever the actual flag.
                return super.handleError(error, true);
            }
        };
        ForumRequestManager.getInstance().getReplyDetail(replyId, commentId, callback);
        addCallback(callback);
    }

    public void loadComments()
    {
        // Created up front so the callback can append to it; an existing list keeps its earlier
        // comments.
        if (currentPackage.commentList == null)
        {
            currentPackage.commentList = new GetReplyCommentResult();
            currentPackage.commentList.setCommentDtos(new ArrayList<CommentDto>());
        }

        RequestCallback callback = new RequestCallback()
        {

            @Override
            public void onResult(Object result)
            {
                if (result != null && result instanceof GetReplyCommentResult)
                {
                    // Clears the single comment set by loadReplyDetail; replyDetail must already
                    // be loaded when this response arrives.
                    currentPackage.replyDetail.setCommentDto(null);

                    GetReplyCommentResult getReplyCommentResult = (GetReplyCommentResult) result;

                    if (getReplyCommentResult.getCommentDtos() != null)
                    {
                        // pageIndex is read when the response arrives. Example: with 3 comments
                        // shown, a page-1 response of 10 leaves 10, and a page-2 response of 10
                        // then gives 20.
                        if (pageIndex == 1 && currentPackage.commentList.getCommentDtos().size() > 0)
                        {
                            currentPackage.commentList.getCommentDtos().clear();
                        }

                        currentPackage.commentList.getCommentDtos().addAll(getReplyCommentResult.getCommentDtos());
                    }

                    // Pagination is copied even when the response has no comment list, keeping
                    // canLoadMoreComments current.
                    if (getReplyCommentResult.getPagination() != null)
                        currentPackage.commentList.setPagination(getReplyCommentResult.getPagination().clone());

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

                return super.handleError(error, true);
            }
        };
        ForumRequestManager.getInstance().getReplyComment(postId, replyId, pageIndex, callback);
        addCallback(callback);
    }

    /**
     * When offline, only a toast is shown: no dialog and no request. The dialog is created before
     * the request so its cancel listener can abort it through sendRequestId.
     */
    public void sendComment(String content)
    {
        if (!NetworkHelper.getInstance().isNetworkAvailable())
        {
            ToastUtil.showToast(R.string.forum_network_err);
            return;
        }

        showProgressDialog();

        sendCallback = new RequestCallback()
        {

            @Override
            public void onResult(Object result)
            {
                // Only a CommentDto counts as success; any other result shows the default failure
                // text.
                if (result != null && result instanceof CommentDto)
                {
                    NTLog.log(ReplyDetailLogic.class.getSimpleName(), "send comment success");

                    sendMessageDelayed(61447, delayMillis);

                    showCommentResult(true, null);
                }
                else
                {
                    sendMessageDelayed(61448, delayMillis);

                    showCommentResult(false, null);
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean isRequestOnCache)
            {
                // A StudyBaseError's own message is shown; an empty message, or any other error,
                // falls back to the default failure text in showCommentResult.
                if (error instanceof StudyBaseError)
                {
                    showCommentResult(false, ((StudyBaseError) error).getMessage());
                    sendMessageDelayed(61448, delayMillis);
                }
                else
                {
                    showCommentResult(false, null);
                    sendMessageDelayed(61448, delayMillis);
                }

                return super.handleError(error, true);
            }

        };
        sendRequestId = ForumRequestManager.getInstance().commentReply(postId, replyId, content, sendCallback);
        addCallback(sendCallback);
    }

    /**
     * position indexes the current comment list and must still be valid when the result arrives.
     * The request always sends 2 as its target type. agree only sets the local flag: 1 sets
     * hasVoteUp, 0 clears it, and any other value leaves it. The count always comes from the
     * response.
     */
    public void voteComment(final int position, final int agree)
    {
        RequestCallback callback = new RequestCallback()
        {

            @Override
            public void onResult(Object result)
            {
                if (result != null && result instanceof MarkVoteRequest.VoteResult)
                {
                    // With no comment list, the local state is left alone but 61449 is still sent.
                    if (currentPackage.commentList != null && currentPackage.commentList.getCommentDtos() != null)
                    {
                        if (agree == 1)
                            currentPackage.commentList.getCommentDtos().get(position).setHasVoteUp(true);
                        else if (agree == 0)
                            currentPackage.commentList.getCommentDtos().get(position).setHasVoteUp(false);

                        currentPackage.commentList.getCommentDtos().get(position).setCountVote(((MarkVoteRequest.VoteResult) result).getVoteCount());
                    }

                    sendMessage(61449);
                }
                else
                {
                    sendMessage(61453);
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean isRequestOnCache)
            {
                // A StudyBaseError is left to super with its real cache flag and sends no 61453;
                // other errors send 61453.
                if (error instanceof StudyBaseError)
                {
                    return super.handleError(error, isRequestOnCache);
                }
                else
                {
                    sendMessage(61453);
                    return super.handleError(error, true);
                }
            }
        };
        // position must also be valid now, since the target comment's id is read before the
        // request is made.
        long id = currentPackage.commentList.getCommentDtos().get(position).getId();
        ForumRequestManager.getInstance().markVote(postId, id, 2, callback);
        addCallback(callback);
    }

    /**
     * Votes on the current reply with type 2 against replyId; on success, replyDetail and its
     * reply DTO must exist. agree works as in voteComment: 1 sets hasVoteUp, 0 clears it, any
     * other value leaves it, and the count comes from the response.
     */
    public void voteReply(final int agree)
    {
        RequestCallback callback = new RequestCallback()
        {
            @Override
            public void onResult(Object result)
            {
                if (result != null && result instanceof MarkVoteRequest.VoteResult)
                {
                    if (agree == 1)
                    {
                        currentPackage.replyDetail.getReplyDto().setHasVoteUp(true);
                    }
                    else if (agree == 0)
                    {
                        currentPackage.replyDetail.getReplyDto().setHasVoteUp(false);
                    }

                    currentPackage.replyDetail.getReplyDto().setCountVote(((MarkVoteRequest.VoteResult) result).getVoteCount());

                    sendMessage(61452);
                }
                else
                {
                    sendMessage(61453);
                }
            }

            @Override
            public boolean handleError(VolleyError error, boolean isRequestOnCache)
            {
                // Same split as voteComment: only failures that are not a StudyBaseError send
                // 61453.
                if (error instanceof StudyBaseError)
                {
                    return super.handleError(error, isRequestOnCache);
                }
                else
                {
                    sendMessage(61453);
                    return super.handleError(error, true);
                }
            }
        };
        ForumRequestManager.getInstance().markVote(postId, replyId, 2, callback);
        addCallback(callback);
    }
    
    /**
     * Any result, whatever its content, sends 61450. A StudyBaseError sends no message; other
     * errors send 61451.
     */
    public void deleteReply()
    {
        RequestCallback callback = new RequestCallback()
        {

            @Override
            public void onResult(Object result)
            {
                sendMessage(61450);
            }
            
            @Override
            public boolean handleError(VolleyError error, boolean isRequestOnCache)
            {
                if (error instanceof StudyBaseError)
                {
                    return super.handleError(error, isRequestOnCache);
                }
                else
                {
                    sendMessage(61451);
                    return super.handleError(error, isRequestOnCache);
                }
            }
        };
        ForumRequestManager.getInstance().deleteReply(replyId, callback);
    }

    /**
     * False while no detail is loaded. Otherwise true when any of the board-closed, banned or
     * term-closed flags is set, or when learner posting is not allowed and the forum is not a
     * lesson-unit or elite one.
     */
    public boolean isReplyUnavailable()
    {
        if (currentPackage == null || currentPackage.replyDetail == null) return false;

        if (currentPackage.replyDetail.isBoardHasClosed() || currentPackage.replyDetail.isHasBanned() || currentPackage.replyDetail.isTermHasClosed() || (!currentPackage.replyDetail.isAllowLeanerPost() && !currentPackage.replyDetail.isLessonUnitOrEliteForum()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * showProgressDialog must have run first, since this writes into progressDialog. A null or
     * empty errorMessage falls back to the default failure text, which a success ignores.
     */
    private void showCommentResult(boolean success, String errorMessage)
    {
        if (TextUtils.isEmpty(errorMessage))
        {
            errorMessage = ResourcesUtils.getString(R.string.forum_comment_failed);
        }
        progressDialog.updateContent(success ? ResourcesUtils.getString(R.string.forum_comment_success) : errorMessage, false, !success);
    }

    /**
     * contextRef must hold a FragmentActivity, because its fragment manager shows the dialog;
     * cancelling the dialog calls cancelSend.
     */
    private void showProgressDialog()
    {
        progressDialog = DialogProgressWaiting.newInstance(ResourcesUtils.getString(R.string.forum_posting));
        progressDialog.setCancelListener(new DialogProgressWaiting.OnDialogCancelListener()
        {

            @Override
            public void onCancel()
            {
                cancelSend();
            }
        });
        progressDialog.show(((FragmentActivity) contextRef.get()).getSupportFragmentManager(), "DialogProgressWaiting");
    }

    /**
     * Cancels, by the number commentReply returned, the request of the most recent sendComment,
     * so sendComment must have run first.
     */
    private void cancelSend()
    {
        ForumRequestManager.getInstance().cancelRequest(sendRequestId);
        dismissProgressDialog();
    }

    /**
     * Does nothing when no dialog was shown or it is no longer added.
     */
    public void dismissProgressDialog()
    {
        if (progressDialog != null && progressDialog.isAdded())
            progressDialog.dismiss();
    }
}

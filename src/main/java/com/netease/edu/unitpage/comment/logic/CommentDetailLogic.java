/*
 * Drives the detail view of one comment: it loads that comment with its likers and target info,
 * pages through the replies under it, and turns both into an ordered list of box items. loadTarget
 * clears the paging cursor and stored comments, then starts the detail request and the first
 * reply-page request together, and either may answer first. The detail callback stores the comment
 * as the product's latest comment and rebuilds all items with header boxes from every stored
 * reply. The isRefreshing flag is set by the detail callback and lets the first reply page raise
 * 4097 only after the detail has arrived.
 */
package com.netease.edu.unitpage.comment.logic;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.comment.box.CommentLikeListBox;
import com.netease.edu.unitpage.comment.box.CommentTargetResourceBox;
import com.netease.edu.unitpage.comment.box.ReplyModuleTitleBox;
import com.netease.edu.unitpage.comment.model.Comment;
import com.netease.edu.unitpage.comment.model.User;
import com.netease.edu.unitpage.comment.model.dto.InteractiveCommentTargetInfoDto;
import com.netease.edu.unitpage.comment.model.dto.InteractiveUserInfoDto;
import com.netease.edu.unitpage.comment.model.impl.CommentImpl;
import com.netease.edu.unitpage.comment.model.impl.UserImpl;
import com.netease.edu.unitpage.comment.request.common.CommentRequestManager;
import com.netease.edu.unitpage.comment.request.result.AddCommentResult;
import com.netease.edu.unitpage.comment.request.result.GetCommentDetailResult;
import com.netease.edu.unitpage.comment.request.result.GetCommentListResult;
import com.netease.edu.unitpage.frame.ActivityUnitPage;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.framework.box.BoxModelAndCommands;
import com.netease.framework.box.ICommand;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailLogic extends AbstractCommentLogic {

    public CommentDetailLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        // The shared request manager singleton is returned as the cancel handle for this logic's
        // requests.
        return CommentRequestManager.getInstance();
    }

    @Override
    protected void onEvent(int event) {
        // Events go out as a bare message code, with no target id attached.
        sendMessage(event);
    }

    @Override
    protected void updateView() {
        // Without a loaded comment there is nothing to draw a header from, so the whole load
        // starts again; otherwise items are rebuilt from the comment and replies already held.
        if (product.getLatestComment() == null) {
            loadTarget(product.getTargetId());
        } else {
            updateCommentBoxes(true, product.getComments());
        }
    }

    @Override
    protected void loadData() {
        // Opens the reply box on the loaded comment, which serves as both the reply target and the
        // top comment. Before the detail arrives there is no comment, so this does nothing.
        if (product.getLatestComment() != null) {
            Comment comment = product.getLatestComment();
            showReplyBox(comment.getId(), comment.getId(), comment.getCommentor());
        }
    }

    @Override
    protected void sendReply(String content, int type, long targetId, long topId,
            final User replyUser) {
        // The target id goes to the request as a decimal string.
        CommentRequestManager.getInstance().addComment(content, "" + targetId, type,
                new Response.Listener<AddCommentResult>() {

                    @Override
                    public void onResponse(AddCommentResult result) {
                        // A null result counts as a failed submit. Any other result reloads detail
                        // and replies from the stored target id, not from the targetId argument,
                        // so the new reply shows in the list.
                        if (result == null) {
                            ToastUtil.showToast(R.string.unit_page_comment_submit_failed);
                        } else {
                            // 刷新品论列表
                            // 回复以后重新同步数据
                            loadTarget(product.getTargetId());
                        }
                    }
                }, new StudyErrorListenerImp("CommentDetailLogic") {
                    @Override
                    public void onError(int statusCode, String message, VolleyError error,
                            boolean isServerError) {
                        // The received isServerError flag is replaced with true before the base
                        // handler gets it; the fetch handlers below pass false instead.
                        super.onError(statusCode, message, error, true);
                    }
                });
    }

    @Override
    public void loadTarget(long targetId) {
        // 首次需要清空数据
        lastCommentId = 0;
        lastPublishTime = 0;
        // Clearing the flag makes a reply page that arrives before the new detail stay silent, so
        // 4097 is not raised while the header is still missing.
        isRefreshing = false;
        product.resetComments();
        product.setTargetId(targetId);
        // Runs before the fetches, so a latest comment kept from the previous target (if any)
        // would reopen the reply box at once.
        loadData();
        // 同步品论
        fetchCommentDetail(targetId);
        // Both requests start without waiting for each other, and the reply list begins from the
        // cursor that was just reset.
        fetchCommentList(targetId, true);
    }

    @Override
    public void loadMore(long targetId) {
        // Pages from lastCommentId and lastPublishTime, which the previous page left behind.
        product.setTargetId(targetId);
        fetchCommentList(targetId, false);
    }

    /**
     * The id passed in is the comment's own id, and the reply box below uses it as both target and
     * top id.
     */
    private void fetchCommentDetail(final long commentId) {
        CommentRequestManager.getInstance().getCommentDetail(commentId,
                new Response.Listener<GetCommentDetailResult>() {

                    @Override
                    public void onResponse(GetCommentDetailResult result) {
                        if (null != result) {
                            // The flag is set for any non-null result, even when toComment then
                            // returns null, so a later first reply page can still raise 4097.
                            isRefreshing = true;
                            CommentImpl comment = toComment(result.getInfo(), 1);
                            if (null != comment) {
                                List<InteractiveUserInfoDto> dtoList = result.getLikeList();
                                if (null != dtoList && !dtoList.isEmpty()) {
                                    List<User> list = new ArrayList<User>();
                                    for (InteractiveUserInfoDto dto : dtoList) {
                                        // Likers are converted only when the list is non-empty, so
                                        // a comment with no likers keeps whatever like list
                                        // toComment gave it.
                                        list.add(new UserImpl(dto));
                                    }
                                    comment.setLikeUsers(list);
                                }
                                // The comment must be stored before the rebuild below, because
                                // buildHeaderBoxes reads it from the product.
                                product.setLatestComment(comment);
                                InteractiveCommentTargetInfoDto targetDto =
                                        result.getTargetInfo();
                                if (targetDto != null) {
                                    product.setCoverUrl(targetDto.getPhotoUrl());
                                    product.setTitle(targetDto.getName());
                                    // The owner is a new user that carries only the provider's
                                    // nickname.
                                    UserImpl user = new UserImpl();
                                    user.setNickName(targetDto.getProviderName());
                                    product.setOwner(user);
                                    product.setLinkUrl(targetDto.getTargetUrl());
                                    product.setQrCode(targetDto.getQrCode());
                                }
                                // A full rebuild puts the header first, then every reply already
                                // stored, including those from a reply page that came back
                                // earlier.
                                updateCommentBoxes(true, product.getComments());
                                showReplyBox(commentId, commentId, comment.getCommentor());
                                sendMessage(4097);
                            } else {
                                sendMessage(4098);
                            }
                        } else {
                            sendMessage(4098);
                        }
                    }
                }, new StudyErrorListenerImp("CommentDetailLogic") {
                    @Override
                    public void onError(int statusCode, String message, VolleyError error,
                            boolean isServerError) {
                        super.onError(statusCode, message, error, false);
                        if (error instanceof StudyBaseError) {
                            // Error code 101 gets its own event 4103; every other error, and every
                            // null result above, leads to 4098.
                            if (((StudyBaseError) error).getErrorCode() == 101) {
                                sendMessage(4103);
                                return;
                            }
                        }
                        sendMessage(4098);
                    }
                });
    }

    private void fetchCommentList(final long id, final boolean refresh) {
        // Asks for up to 20 replies after the cursor. For example, if the last reply on a page has
        // id 987, the next call sends 987 and that reply's publish time.
        CommentRequestManager.getInstance().getCommentList(1, "" + id,
                lastCommentId, lastPublishTime, 20,
                new Response.Listener<GetCommentListResult>() {

                    @Override
                    public void onResponse(GetCommentListResult result) {
                        // More pages are offered whenever the last page was non-empty, even if it
                        // held fewer than 20 replies. An empty page turns paging off.
                        canLoadMore = false;
                        if (null != result) {
                            List<Comment> comments =
                                    toComments(result.getList(), 2);
                            if (null != comments && !comments.isEmpty()) {
                                canLoadMore = true;
                                product.addComments(comments);
                                // On a refresh the items are cleared and the header rebuilt first,
                                // and since the stored replies were reset, this page is all of
                                // them.
                                updateCommentBoxes(refresh, comments);
                                // 保存值以待使用
                                Comment lastOne = comments.get(comments.size() - 1);
                                lastCommentId = lastOne.getId();
                                lastPublishTime = lastOne.getPublishTime();
                            }
                            // The total count is taken from the result even when the page is
                            // empty.
                            product.setCommentCount(result.getTotalCount());
                            if (refresh) {
                                // A first page raises 4097 only once the detail response has set
                                // isRefreshing. A later page always raises 4099.
                                if (isRefreshing) {
                                    sendMessage(4097);
                                }
                            } else {
                                sendMessage(4099);
                            }
                        }
                    }
                }, new StudyErrorListenerImp("CommentDetailLogic") {
                    @Override
                    public void onError(int statusCode, String message, VolleyError error,
                            boolean isServerError) {
                        super.onError(statusCode, message, error, false);
                        // A failed first page raises no event, because the detail request reports
                        // that load. Only a failed later page raises 4100.
                        if (!refresh) {
                            sendMessage(4100);
                        }
                    }
                });
    }

    private void updateCommentBoxes(boolean refresh, List<Comment> comments) {
        // 更新数据项
        if (refresh) {
            // Refresh starts the item list from nothing so the header sits above the replies.
            // Without it, replies are appended after the items already shown.
            items.clear();
            buildHeaderBoxes();
        }
        if (null != comments && !comments.isEmpty()) {
            for (Comment comment : comments) {
                addCommentItem(comment);
            }
        }
    }

    private void buildHeaderBoxes() {
        Comment comment = product.getLatestComment();
        // With no loaded comment, no header boxes are added at all.
        if (comment != null) {
            addCommentItem(comment);
            addLikeListBox(comment);
            CommentTargetResourceBox.ViewModel targetModel = new CommentTargetResourceBox.ViewModel();
            CommentTargetResourceBox.CommandContainer targetCommands =
                    new CommentTargetResourceBox.CommandContainer();
            targetCommands.setResourceClick(new ICommand() {

                @Override
                public void execute() {
                    if (contextRef != null) {
                        // Event 4104 is raised only when the context is an ActivityUnitPage; the
                        // jump to the link URL happens for any context that is still referenced.
                        if (contextRef.get() instanceof ActivityUnitPage) {
                            sendMessage(4104);
                        }
                        UnitPageInstance.getInstance()
                                .getScope()
                                .jumpToTarget(contextRef.get(), product.getLinkUrl());
                    }
                }
            });
            BoxModelAndCommands<CommentTargetResourceBox.ViewModel, CommentTargetResourceBox.CommandContainer> targetResourceBox =
                    new BoxModelAndCommands<CommentTargetResourceBox.ViewModel, CommentTargetResourceBox.CommandContainer>(
                            targetModel, targetCommands);
            items.add(targetResourceBox);
            // The reply section title is added only when at least one reply is stored.
            if (null != product.getComments() && !product.getComments().isEmpty()) {
                BoxModelAndCommands<ReplyModuleTitleBox.ViewModel, ReplyModuleTitleBox.CommandContainer> titleReply =
                        new BoxModelAndCommands<ReplyModuleTitleBox.ViewModel, ReplyModuleTitleBox.CommandContainer>(
                                new ReplyModuleTitleBox.ViewModel(),
                                new ReplyModuleTitleBox.CommandContainer());
                items.add(titleReply);
            }
        }
    }

    private void addLikeListBox(Comment comment) {
        if (null != comment) {
            List<User> list = comment.getLikeUsers();
            if (null != list && !list.isEmpty()) {
                // Shows at most five likers. For example, with 8 likers only the first 5 get a box
                // entry and a tap command. subList gives a view of the comment's own list, not a
                // copy.
                if (list.size() > 5) {
                    list = list.subList(0, 5);
                }
                List<ICommand> itemCommands = new ArrayList<ICommand>(list.size());
                for (final User user : list) {
                    itemCommands.add(new ICommand() {

                        @Override
                        public void execute() {
                            // Each command keeps its own user, so a tap opens that liker's target
                            // URL.
                            UnitPageInstance.getInstance().getScope()
                                    .jumpToTarget(contextRef.get(), user.getTargetUrl());
                        }
                    });
                }
                CommentLikeListBox.ViewModel likeModel = new CommentLikeListBox.ViewModel();
                CommentLikeListBox.CommandContainer likeCommands = new CommentLikeListBox.CommandContainer();
                likeModel.setUsers(list);
                likeCommands.setItemCommands(itemCommands);
                BoxModelAndCommands<CommentLikeListBox.ViewModel, CommentLikeListBox.CommandContainer> likeList =
                        new BoxModelAndCommands<CommentLikeListBox.ViewModel, CommentLikeListBox.CommandContainer>(
                                likeModel, likeCommands);
                items.add(likeList);
            }
        }
    }
}

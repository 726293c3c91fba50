/*
 * Turns server comment data into view-model boxes for a unit page's comment list and handles the
 * actions a user takes on those boxes. toComments and toComment convert DTOs into Comment models,
 * and addCommentItem and addRecentReplies append a box for each comment and its first replies to
 * items, with each box's commands wired to reply, like, delete, copy, share and profile jumps.
 * Likes and deletes edit the shared product model in place and then call updateView. A failed like
 * request is rolled back by id. Subclasses provide loading, reply sending, view refresh and event
 * reporting through the abstract methods, and release undoes the listener registration made by the
 * constructor.
 */
package com.netease.edu.unitpage.comment.logic;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.comment.box.CommentEditBox;
import com.netease.edu.unitpage.comment.box.CommentItemBox;
import com.netease.edu.unitpage.comment.box.RecentlyReplysBox;
import com.netease.edu.unitpage.comment.box.ReplyItemBox;
import com.netease.edu.unitpage.comment.model.Comment;
import com.netease.edu.unitpage.comment.model.User;
import com.netease.edu.unitpage.comment.model.dto.InteractiveCommentDto;
import com.netease.edu.unitpage.comment.model.dto.InteractiveUserInfoDto;
import com.netease.edu.unitpage.comment.model.impl.CommentImpl;
import com.netease.edu.unitpage.comment.model.impl.ProductImpl;
import com.netease.edu.unitpage.comment.model.impl.UserImpl;
import com.netease.edu.unitpage.comment.request.common.CommentRequestManager;
import com.netease.edu.unitpage.comment.request.result.DeleteCommentResult;
import com.netease.edu.unitpage.comment.request.result.LikeInteractiveResult;
import com.netease.edu.unitpage.comment.scope.ICommentScope;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.framework.box.AbstractParamCommand;
import com.netease.framework.box.BoxModelAndCommands;
import com.netease.framework.box.ICommand;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the page scope as an enroll listener at construction and stays registered
 * until release is called.
 */
public abstract class AbstractCommentLogic extends LogicBase implements ICommentLogic, IUnitPageScope.OnEnrollListener {

    /**
     * Boxes in display order. The add methods append to this list, and getBoxes returns this same
     * list object rather than a copy.
     */
    protected List<BoxModelAndCommands> items = new ArrayList<BoxModelAndCommands>();

    protected long lastPublishTime = 0;

    protected long lastCommentId = 0;

    protected boolean canLoadMore = true;

    protected boolean isRefreshing = false;

    /**
     * Snapshot of the logged-in user, taken at construction and again on refresh. It is null when
     * the page scope has no comment scope, which turns off the deletable flags and the
     * current-user like match.
     */
    protected User currentUser;

    /**
     * Holds the loaded comments, the latest comment, the total count and the owner. The delete and
     * like code edits it in place, and toComment may replace its owner.
     */
    protected ProductImpl product = new ProductImpl();

    /**
     * A weak reference is handed to the page scope, so the scope's listener list alone does not
     * keep this logic reachable. release removes it and then clears the field.
     */
    protected WeakReference<IUnitPageScope.OnEnrollListener> enrollListener;

    /**
     * Reply editor box, replaced by showReplyBox each time a reply target is chosen.
     */
    protected BoxModelAndCommands<CommentEditBox.ViewModel, CommentEditBox.CommandContainer> editBox;

    public AbstractCommentLogic(Context context, Handler handler) {
        super(context, handler);
        // The reference must exist before it is registered below, and it must be the same instance
        // that release later removes.
        enrollListener = new WeakReference<IUnitPageScope.OnEnrollListener>(this);
        currentUser = fetchCurrentUser();
        UnitPageInstance.getInstance().getScope().addEnrollListener(enrollListener);
    }

    /**
     * Only records the product fields and the owner locally.
     */
    @Override
    public void setProductInfo(String title, String coverUrl, String qrCode, String ownerName, long ownerId) {
        product.setCoverUrl(title);
        product.setSummary(coverUrl);
        product.setLinkUrl(qrCode);
        UserImpl user = new UserImpl();
        user.setId(ownerId);
        user.setNickName(ownerName);
        product.setOwner(user);
    }

    @Override
    public void refresh() {
        // The user is read again before loading, so the rebuilt boxes use the current login for
        // the deletable and liked flags.
        currentUser = fetchCurrentUser();
        loadData();
    }

    @Override
    public List<BoxModelAndCommands> getBoxes() {
        return items;
    }

    /**
     * Returns null rather than an empty list when dto is null or empty. Entries that convert to
     * null are skipped, and every kept entry gets the given type.
     */
    protected List<Comment> toComments(List<InteractiveCommentDto> dto, int type) {
        List<Comment> comments = null;
        if (null != dto && !dto.isEmpty()) {
            comments = new ArrayList<Comment>();
            for (InteractiveCommentDto commentDto : dto) {
                Comment comment = toComment(commentDto, type);
                if (null != comment) {
                    comments.add(comment);
                }
            }
        }
        return comments;
    }

    /**
     * Returns null for a null DTO. A like entry with classify 1 marks the comment as liked by the
     * owner and replaces the product owner, so the last such entry wins. A like entry from the
     * current user sets the liked flag, which the item shows as its own like.
     */
    protected CommentImpl toComment(InteractiveCommentDto commentDto, int type) {
        if (null == commentDto) {
            return null;
        }
        CommentImpl comment = new CommentImpl();
        comment.setId(commentDto.getId());
        comment.setType(type);
        comment.setContent(commentDto.getContent());
        comment.setCountReply(commentDto.getCountReply());
        InteractiveUserInfoDto commentor = commentDto.getCommentorInfo();
        InteractiveUserInfoDto replyUser = commentDto.getReplyUserInfo();
        comment.setCommentor(new UserImpl(commentor));
        comment.setReplyUser(new UserImpl(replyUser));
        comment.setPublishTime(commentDto.getPublishTime());
        comment.setCountLike(commentDto.getCountLike());
        comment.setCountReply(commentDto.getCountReply());
        if (null != commentDto.getLikeList() && !commentDto.getLikeList().isEmpty()) {
            for (InteractiveUserInfoDto likeUser : commentDto.getLikeList()) {
                if (likeUser.getClassify() == 1) {
                    comment.setLikedByOwner(true);
                    product.setOwner(new UserImpl(likeUser));
                }
                if (null != currentUser && likeUser.getId() == currentUser.getId()) {
                    comment.setLiked(true);

                }
            }
        }
        // Children are converted recursively with type 2, so child entries are marked as replies.
        // A null or empty child list leaves the children null.
        comment.setChildComments(toComments(commentDto.getChildList(), 2));
        return comment;
    }

    /**
     * Appends one CommentItemBox for the comment. The commands capture the comment object itself,
     * so they read its state, such as the like flag, at the moment they run.
     */
    protected void addCommentItem(final Comment comment) {
        CommentItemBox.ViewModel model = new CommentItemBox.ViewModel();
        model.setContentText(comment.getContent());
        if (null != comment.getCommentor()) {
            model.setNickname(comment.getCommentor().getNickName());
            model.setVipCrownVisible(comment.getCommentor().getVipLevel() != 0);
        }
        // Type 1 items show the like control and the reply total. Type 2 items hide both and may
        // show the name of the user being replied to.
        if (comment.getType() == 1) {
            model.setLikeVisible(true);
            model.setReplyTotal(comment.getCountReply());
        } else if (comment.getType() == 2) {
            model.setLikeVisible(false);
            model.setReplyTotal(0);
            // The replied-to name is shown only when that user differs from the latest comment's
            // author. For example, a reply to user 7 under a latest comment by user 7 shows no
            // name, while a reply to user 9 shows that user's nickname.
            if (null != comment.getReplyUser() && null != product.getLatestComment() && null != product.getLatestComment().getCommentor()
                    && comment.getReplyUser().getId() != product.getLatestComment().getCommentor().getId()) {
                model.setReplyUserName(comment.getReplyUser().getNickName());
            }
        }
        model.setAvatarUrl(comment.getCommentor().getImgUrl());
        model.setLikeTotal(comment.getCountLike());
        if (comment.isLiked()) {
            model.setLiked(true);
        }
        // The "like from" text appears only when the comment carries the owner-like flag and an
        // owner is known. The text is built from the owner's nickname.
        if (null != product && null != product.getOwner()) {
            if (comment.isLikedByOwner()) {
                model.setLikeDescText(ResourcesUtils.getFormattedString(R.string.unit_page_comment_like_from_format, new Object[]{product.getOwner().getNickName()}));
            }
        }
        // Delete is offered only on the current user's own comments, matched by id.
        if (null != currentUser && currentUser.getId() == comment.getCommentor().getId()) {
            model.setDeletable(true);
        }
        model.setCreateTimeText(TimeUtil.formatTime(comment.getPublishTime()));
        CommentItemBox.CommandContainer container = new CommentItemBox.CommandContainer();
        container.setReplyClick(new ICommand() {
            @Override
            public void execute() {
                if (!checkLogin()) {
                    return;
                }
                // For a top-level comment, both the top and parent ids are this comment's id.
                // Replies to a reply pass different ids, as set up in addRecentReplies.
                showReplyBox(comment.getId(), comment.getId(), comment.getCommentor());
                onEvent(4101);
            }
        });
        container.setLikeClick(new ICommand() {
            @Override
            public void execute() {
                // Updates the UI before the request is sent. The current user's like is flipped,
                // and the shown count moves by one (3 becomes 4 on like, then back to 3 on
                // unlike).
                if (checkLogin()) {
                    // update the local like state right away, then send the request
                    boolean commentLiked = comment.isLiked();
                    setLocalLike(comment, !commentLiked);
                    onEvent(4102);
                    likeComment(commentLiked, comment.getId());
                }
            }
        });
        container.setDeleteClick(new ICommand() {
            @Override
            public void execute() {
                showDeleteDialog(comment);
            }
        });
        container.setUserClick(new ICommand() {
            @Override
            public void execute() {
                if (null != comment.getCommentor()) {
                    UnitPageInstance.getInstance().getScope().jumpToTarget(contextRef.get(), comment.getCommentor().getTargetUrl());
                }
            }
        });
        container.setReplyUserClick(new ICommand() {
            @Override
            public void execute() {
                if (null != comment.getReplyUser()) {
                    UnitPageInstance.getInstance().getScope().jumpToTarget(contextRef.get(), comment.getReplyUser().getTargetUrl());
                }
            }
        });
        container.setCopyCommand(new ICommand() {
            @Override
            public void execute() {
                copyToClipboard(comment.getContent());
            }
        });
        container.setShareCommand(new ICommand() {
            @Override
            public void execute() {
                shareComment(comment);
            }
        });
        BoxModelAndCommands commentWrap = new BoxModelAndCommands<CommentItemBox.ViewModel, CommentItemBox.CommandContainer>(model, container);
        items.add(commentWrap);
    }

    /**
     * Builds a confirmation dialog around DialogCommonView. Deletion runs only from the positive
     * button, after the dialog is dismissed, and the message differs between type 1 comments and
     * all other types.
     */
    private void showDeleteDialog(final Comment comment) {
        if (null != comment) {
            AlertDialog.Builder builder = new AlertDialog.Builder(contextRef.get());
            DialogCommonView dialogView = new DialogCommonView(contextRef.get());

            builder.setView(dialogView);
            // The dialog is created before the buttons are set, so their listeners can capture it
            // and dismiss it.
            final AlertDialog dialog = builder.create();
            dialogView.setTitle(R.string.unit_page_comment_delete_dialog_title);
            if (comment.getType() == 1) {
                dialogView.setMessage(R.string.unit_page_comment_delete_dialog_comment);
            } else {
                dialogView.setMessage(R.string.unit_page_comment_delete_dialog_reply);
            }
            dialogView.setPositiveButton(R.string.unit_page_comment_delete_dialog_submit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deleteComment(comment);
                }
            });
            dialogView.setNegativeButton(R.string.unit_page_auto_next_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * The local model changes only in the success callback, which then refreshes the view and
     * reports event 4102. If the request fails, nothing local changes.
     */
    private void deleteComment(final Comment comment) {
        if (null != comment) {
            CommentRequestManager.getInstance().deleteComment(comment.getId(), new Response.Listener<DeleteCommentResult>() {
                @Override
                public void onResponse(DeleteCommentResult deleteCommentResult) {
                    removeComment(comment);
                    updateView();
                    onEvent(4102);
                }
            }, new StudyErrorListenerImp("AbstractCommentLogic") {
                @Override
                public void onError(int status, String msg, VolleyError volleyError, boolean showMsg) {
                    // never show the error message to the user
                    super.onError(status, msg, volleyError, false);
                }
            });
        }
    }

    /**
     * Searches the latest comment first, then the top-level list, then every parent's children.
     * The latest comment is matched by reference (==), while the lists are matched through
     * List.contains, which uses equals.
     */
    private void removeComment(final Comment comment) {
        if (product.getLatestComment() == comment) {
            product.setLatestComment((Comment) null);
            // Clearing the latest comment returns early, so the totals are left untouched on this
            // path.
            return;
        }
        List<Comment> allComments = product.getComments();
        if (null != allComments && !allComments.isEmpty() && null != comment) {
            if (allComments.contains(comment)) {
                allComments.remove(comment);
                // The total drops by the comment plus its replies. For example, a total of 10 and
                // a comment with 2 replies gives 7.
                product.setCommentCount(product.getCommentCount() - 1 - comment.getCountReply());
                if (null != product.getLatestComment()) {
                    product.getLatestComment().setCountReply(product.getLatestComment().getCountReply() - 1);
                }
            } else {
                // The comment is not a top-level entry, so each parent's child list is tried in
                // turn. removeReply leaves a parent unchanged when the reply is not among its
                // children.
                for (Comment parentComment : allComments) {
                    removeReply(parentComment, comment);
                }
            }
        }
    }

    /**
     * Drops one reply from its parent. It lowers the parent's reply count and the product total,
     * both by one. Nothing changes when the reply is not among the parent's children.
     */
    private void removeReply(Comment parentComment, final Comment comment) {
        if (null != parentComment && null != comment) {
            List<Comment> childComments = parentComment.getChildComments();
            if (null != childComments && !childComments.isEmpty()) {
                if (childComments.contains(comment)) {
                    childComments.remove(comment);
                    parentComment.setCountReply(parentComment.getCountReply() - 1);
                    product.setCommentCount(product.getCommentCount() - 1);
                }
            }
        }
    }

    /**
     * Appends one RecentlyReplysBox for the comment's first replies, building one command
     * container per reply in the same order as the reply models. It adds nothing when the comment
     * has no replies.
     */
    protected void addRecentReplies(final Comment comment) {
        if (null == comment) {
            return;
        }
        List<Comment> replies = comment.getChildComments();
        if (null != replies && !replies.isEmpty()) {
            // only the first five replies are shown inline
            if (replies.size() > 5) {
                // subList returns a view backed by the comment's own child list. It is only read
                // here.
                replies = replies.subList(0, 5);
            }
            List<ReplyItemBox.ViewModel> model = new ArrayList<ReplyItemBox.ViewModel>();
            List<ReplyItemBox.CommandContainer> commands = new ArrayList<ReplyItemBox.CommandContainer>();
            for (final Comment reply : replies) {
                ReplyItemBox.ViewModel viewModel = new ReplyItemBox.ViewModel();
                viewModel.setContent(reply.getContent());
                User commentor = reply.getCommentor();
                if (null != commentor) {
                    viewModel.setAuthorName(commentor.getNickName());
                    if (null != currentUser && currentUser.getId() == commentor.getId()) {
                        viewModel.setDeletable(true);
                    }
                }
                User replyUser = reply.getReplyUser();
                if (null != replyUser) {
                    viewModel.setReplyToName(replyUser.getNickName());
                }
                model.add(viewModel);
                // Final copy of the author, so the anonymous content command can capture it.
                final User commentor2 = commentor;
                ReplyItemBox.CommandContainer replyCommands = new ReplyItemBox.CommandContainer();
                replyCommands.setContentCommand(new ICommand() {
                    @Override
                    public void execute() {
                        // For a reply to a reply, top stays the parent comment's id while parent
                        // is the reply's id, and the editor addresses the reply's author.
                        showReplyBox(comment.getId(), reply.getId(), commentor2);
                        onEvent(4101);
                    }
                });
                replyCommands.setUserCommand(new ICommand() {
                    @Override
                    public void execute() {
                        if (null != reply.getCommentor()) {
                            UnitPageInstance.getInstance().getScope().jumpToTarget(contextRef.get(), reply.getCommentor().getTargetUrl());
                        }
                    }
                });
                replyCommands.setNameCommand(new ICommand() {
                    @Override
                    public void execute() {
                        if (null != reply.getReplyUser()) {
                            UnitPageInstance.getInstance().getScope().jumpToTarget(contextRef.get(), reply.getReplyUser().getTargetUrl());
                        }
                    }
                });
                replyCommands.setCopyCommand(new ICommand() {
                    @Override
                    public void execute() {
                        copyToClipboard(reply.getContent());
                    }
                });
                replyCommands.setDeleteCommand(new ICommand() {
                    @Override
                    public void execute() {
                        showDeleteDialog(reply);
                    }
                });
                replyCommands.setShareCommand(new ICommand() {
                    @Override
                    public void execute() {
                        shareComment(reply);
                    }
                });
                commands.add(replyCommands);
            }
            RecentlyReplysBox.ViewModel replysModel = new RecentlyReplysBox.ViewModel();
            replysModel.setReplies(model);
            // The title is based on the server's reply count, not the list size. With 7 replies,
            // five rows show and the load-more title is set. With exactly 5, five rows show and
            // the title is empty.
            if (comment.getCountReply() > 5) {
                replysModel.setTitle(ResourcesUtils.getString(R.string.unit_page_comment_load_more));
            } else {
                replysModel.setTitle("");
            }
            RecentlyReplysBox.CommandContainer replysCmdContainer = new RecentlyReplysBox.CommandContainer();
            replysCmdContainer.setReplies(commands);
            // Tapping the box opens a details page built from the parent comment's id, through the
            // page scope.
            replysCmdContainer.setCommand(new ICommand() {
                @Override
                public void execute() {
                    String url = String.format("http://courses.example/comment_details/%s.htm", comment.getId());
                    UnitPageInstance.getInstance().getScope().jumpToTarget(contextRef.get(), url);
                }
            });
            BoxModelAndCommands replysContainer = new BoxModelAndCommands<RecentlyReplysBox.ViewModel, RecentlyReplysBox.CommandContainer>(replysModel, replysCmdContainer);
            items.add(replysContainer);
        }
    }

    @Override
    @NonNull
    public BoxModelAndCommands<CommentEditBox.ViewModel, CommentEditBox.CommandContainer> getEditBox() {

        return editBox;
    }

    @Override
    public void resetState() {
        // Reloads through the subclass without re-reading the user, unlike refresh.
        loadData();
    }

    /**
     * Returns null when either the page scope or its comment scope is absent. Callers treat null
     * as "no logged-in user".
     */
    protected User fetchCurrentUser() {
        if (null != UnitPageInstance.getInstance().getScope() && null != UnitPageInstance.getInstance().getScope().getCommentScope()) {
            return UnitPageInstance.getInstance().getScope().getCommentScope().getUser();
        }
        return null;
    }

    @Override
    public void release() {
        super.release();
        // Unregisters the same weak reference added in the constructor, then clears the field.
        UnitPageInstance.getInstance().getScope().removeEnrollListener(enrollListener);
        enrollListener = null;
    }

    /**
     * Called from the reply editor's submit command after the login check, with type 1 and the top
     * and parent ids chosen in showReplyBox.
     */
    protected abstract void sendReply(String content, int type, long parent, long top, User replyUser);

    protected abstract void onEvent(int eventType);

    /**
     * Called after every local like change and after each successful delete.
     */
    protected abstract void updateView();

    /**
     * Run by both refresh and resetState.
     */
    protected abstract void loadData();

    @Override
    public boolean hasMore() {

        return canLoadMore;
    }

    @Override
    public long getCommentCount() {
        return product.getCommentCount();
    }

    /**
     * Fills ShareData from the comment's text and author and from product and owner fields, then
     * passes it to the comment scope. Nothing is shared when there is no comment scope.
     */
    private void shareComment(Comment comment) {
        if (null == comment) {
            return;
        }
        ICommentScope.ShareData data = new ICommentScope.ShareData();
        data.setContent(comment.getContent());
        User commentor = comment.getCommentor();
        if (null != commentor) {
            data.setImageUrl(commentor.getImgUrl());
            data.setTitle(commentor.getNickName());
        }
        User owner = product.getOwner();
        if (null != owner) {
            data.setLinkUrl(owner.getNickName());
        }
        data.setTag(product.getCoverUrl());
        data.setSource(product.getLinkUrl());
        data.setExtra(product.getSummary());
        if (null != UnitPageInstance.getInstance().getScope().getCommentScope()) {
            UnitPageInstance.getInstance().getScope().getCommentScope().share(contextRef.get(), data);
        }
    }

    /**
     * Replaces editBox with an editor aimed at replyUser, and does nothing when replyUser is null.
     * The box is active only while logged in. Submission checks login again at the moment it runs.
     */
    protected void showReplyBox(final long top, final long parent, final User replyUser) {
        if (null != replyUser) {
            CommentEditBox.ViewModel viewData = new CommentEditBox.ViewModel();
            viewData.setHintWhenEmpty("回复 " + replyUser.getNickName());
            viewData.setHintWhenFilled("回复 " + replyUser.getNickName());
            viewData.setActive(UnitPageInstance.getInstance().getScope().isLogin());
            viewData.setState(1);
            CommentEditBox.CommandContainer cmdContainer = new CommentEditBox.CommandContainer();
            cmdContainer.setSubmitCommand(new AbstractParamCommand<String>() {
                @Override
                public void execute(String content) {
                    if (!checkLogin()) {
                        return;
                    }
                    sendReply(content, 1, parent, top, replyUser);
                }
            });
            // Tapping the editor while logged out starts the login flow instead of editing.
            cmdContainer.setClickCommand(new ICommand() {
                @Override
                public void execute() {
                    if (!UnitPageInstance.getInstance().getScope().isLogin()) {
                        UnitPageInstance.getInstance().getScope().doLogin(contextRef.get());
                    }
                }
            });
            editBox = new BoxModelAndCommands<CommentEditBox.ViewModel, CommentEditBox.CommandContainer>(viewData, cmdContainer);
        }
    }

    /**
     * commentLiked is the state before the click, so opt is 0 when the comment was liked and 1
     * when it was not, and the target type is sent as 1. A successful response needs no work; an
     * error is logged without a message to the user and then rolled back.
     */
    public void likeComment(final boolean commentLiked, final long commentId) {
        int opt = commentLiked ? 0 : 1;
        CommentRequestManager.getInstance().likeInteractive(opt, commentId + "", 1, new Response.Listener<LikeInteractiveResult>() {
            @Override
            public void onResponse(LikeInteractiveResult likeInteractiveResult) {
                // the local state was already updated before the request
            }
        }, new StudyErrorListenerImp("AbstractCommentLogic") {
            @Override
            public void onError(int status, String msg, VolleyError volleyError, boolean showMsg) {
                // never show the error message to the user
                super.onError(status, msg, volleyError, false);
                revertLike(commentLiked, commentId);
            }
        });
    }

    /**
     * Restores the pre-click state only if the comment can still be found and still differs from
     * that state, so a second rollback, or a comment removed in the meantime, changes nothing.
     * Example: a comment starts unliked with 3 likes; the click makes it liked with 4; the request
     * fails; revertLike(false) sets it back to unliked with 3.
     */
    private void revertLike(boolean commentLiked, long commentId) {
        Comment comment = findComment(commentId);
        if (null == comment || comment.isLiked() == commentLiked) {
            return;
        }
        setLocalLike(comment, commentLiked);
    }

    /**
     * Sets the current user's like and moves the shown count by one, e.g. 3 becomes 4 on like and
     * back to 3 on unlike.
     */
    private void setLocalLike(Comment comment, boolean liked) {
        comment.setLiked(liked);
        comment.setCountLike(comment.getCountLike() + (liked ? 1 : -1));
        // The liked-by-owner flag drives the "like from owner" text, so it only follows the
        // click when the current user is the product owner.
        if (null != currentUser && null != product.getOwner() && currentUser.getId() == product.getOwner().getId()) {
            comment.setLikedByOwner(liked);
        }
        // Only the latest comment's like-user list is edited here, adding or removing the current
        // user to match the new state.
        if (product.getLatestComment() == comment) {
            if (liked) {
                comment.addLikeUser(currentUser);
            } else {
                comment.removeLikeUser(currentUser);
            }
        }
        updateView();
    }

    /**
     * Looks up the id in the latest comment, then in the top-level comments, then in each one's
     * direct children. It returns the first match, skips null entries and returns null when
     * nothing matches.
     */
    private Comment findComment(long commentId) {
        Comment latest = product.getLatestComment();
        if (null != latest && latest.getId() == commentId) {
            return latest;
        }
        List<Comment> allComments = product.getComments();
        if (null != allComments) {
            for (Comment parent : allComments) {
                if (null == parent) {
                    continue;
                }
                if (parent.getId() == commentId) {
                    return parent;
                }
                List<Comment> children = parent.getChildComments();
                if (null != children) {
                    for (Comment child : children) {
                        if (null != child && child.getId() == commentId) {
                            return child;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void copyToClipboard(String content) {
        // Checks only that the context reference exists. The text then replaces the clipboard
        // content through the platform ClipboardManager.
        if (null != contextRef) {
            ClipboardManager clipboardManager = (ClipboardManager) contextRef.get().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(content);
        }
    }

    /**
     * Returns true only when logged in. Otherwise it returns false, and when the scope reports no
     * login it also starts the login flow with the current context, so callers simply stop.
     */
    protected boolean checkLogin() {
        if (null == UnitPageInstance.getInstance()) {
            return false;
        }
        if (!UnitPageInstance.getInstance().getScope().isLogin()) {
            UnitPageInstance.getInstance().getScope().doLogin(contextRef.get());
            return false;
        }
        return true;
    }
}

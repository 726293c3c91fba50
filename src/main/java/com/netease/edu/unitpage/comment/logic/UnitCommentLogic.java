/*
 * Drives the comment section of a unit: it pages top-level comments for a target, shows each one
 * with its recent replies under a title box that carries the total count, and supplies an edit box
 * for posting. loadTarget resets the cursor and fetches the first page, and loadMore fetches the
 * next page from the saved cursor. Each response rebuilds the items and raises an event through
 * onEvent, which attaches the target id. A new top-level comment reloads the whole list, while a
 * new reply is added to its parent locally and the view is rebuilt without fetching again.
 */
package com.netease.edu.unitpage.comment.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.comment.box.CommentEditBox;
import com.netease.edu.unitpage.comment.box.CommentModuleTitleBox;
import com.netease.edu.unitpage.comment.model.Comment;
import com.netease.edu.unitpage.comment.model.User;
import com.netease.edu.unitpage.comment.model.impl.CommentImpl;
import com.netease.edu.unitpage.comment.request.common.CommentRequestManager;
import com.netease.edu.unitpage.comment.request.result.AddCommentResult;
import com.netease.edu.unitpage.comment.request.result.GetCommentListResult;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.framework.box.AbstractParamCommand;
import com.netease.framework.box.BoxModelAndCommands;
import com.netease.framework.box.ICommand;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitCommentLogic extends AbstractCommentLogic {

    public UnitCommentLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return CommentRequestManager.getInstance();
    }

    @Override
    protected void onEvent(int event) {
        // The message comes from the shared pool, and its obj carries the target id as a boxed
        // Long so the receiver can tell which target the event is for.
        Message msg = Message.obtain();
        msg.what = event;
        msg.obj = product.getTargetId();
        sendMessage(msg);
    }

    @Override
    protected void updateView() {
        // The title box is rebuilt first, which clears the items, and then every stored comment
        // and its replies are added.
        updateCommentBoxes(true, product.getComments());
    }

    @Override
    protected void loadData() {
        CommentEditBox.ViewModel model = new CommentEditBox.ViewModel();
        // The empty-state hint is used whenever the count is zero or less. The edit box is rebuilt
        // after every list response, so this hint always follows the latest total.
        if (null != product && product.getCommentCount() > 0) {
            model.setHintWhenEmpty(ResourcesUtils
                    .getString(R.string.unit_page_comment_edit_hint_default));
        } else {
            model.setHintWhenEmpty(ResourcesUtils
                    .getString(R.string.unit_page_comment_edit_hint_empty));
        }
        model.setHintWhenFilled(ResourcesUtils.getString(R.string.unit_page_comment_edit_hint_input));
        // Typing is enabled only for a logged-in user, and clicking the box while logged out
        // starts login instead.
        model.setActive(UnitPageInstance.getInstance().getScope().isLogin());
        model.setState(1);
        CommentEditBox.CommandContainer commands = new CommentEditBox.CommandContainer();
        commands.setSubmitCommand(new AbstractParamCommand<String>() {

            @Override
            public void execute(String content) {
                // Submits are dropped when checkLogin fails.
                if (checkLogin()) {
                    // Type 2 with top 0 is a top-level comment on the target, with no reply
                    // user.
                    sendReply(content, 2, product.getTargetId(), 0, null);
                }
            }
        });
        commands.setClickCommand(new ICommand() {

            @Override
            public void execute() {
                if (!UnitPageInstance.getInstance().getScope().isLogin()) {
                    UnitPageInstance.getInstance().getScope().doLogin(contextRef.get());
                }
            }
        });
        editBox = new BoxModelAndCommands<CommentEditBox.ViewModel, CommentEditBox.CommandContainer>(
                model, commands);
    }

    @Override
    protected void sendReply(final String content, final int type, long targetId, final long topId,
                             final User replyUser) {
        // The target id goes to the request as a decimal string.
        CommentRequestManager.getInstance().addComment(content, "" + targetId, type,
                new Response.Listener<AddCommentResult>() {

                    @Override
                    public void onResponse(AddCommentResult result) {
                        if (result != null) {
                            // A type 2 post reloads from the first page. A type 1 reply is applied
                            // locally instead. Any other type with a non-null result changes
                            // nothing.
                            if (type == 2) {
                                // 刷新品论列表
                                // 回复以后重新同步数据
                                loadTarget(product.getTargetId());
                            } else if (type == 1) {
                                // Only the id comes from the server. The author, the user replied
                                // to and the text are filled in locally, with no publish time set.
                                CommentImpl comment = new CommentImpl();
                                comment.setId(result.getId());
                                comment.setCommentor(currentUser);
                                comment.setReplyUser(replyUser);
                                comment.setContent(content);
                                List<Comment> comments = product.getComments();
                                // The total goes up by one for a reply as well, so the title count
                                // and the edit hint include it.
                                product.setCommentCount(product.getCommentCount() + 1);
                                for (Comment item : comments) {
                                    // If no comment matches topId, the reply is not attached,
                                    // but the count still grows and the view is rebuilt.
                                    if (item.getId() == topId) {
                                        // For example, a parent with 3 replies goes to 4, and the
                                        // new reply is put at index 0 so it shows first among the
                                        // recent replies.
                                        item.setCountReply(item.getCountReply() + 1);
                                        List<Comment> children = item.getChildComments();
                                        if (children == null) {
                                            children = new ArrayList<Comment>();
                                            children.add(comment);
                                            item.setChildComments(children);
                                        } else {
                                            children.add(0, comment);
                                        }
                                        break;
                                    }
                                }
                                // The order matters: the view is rebuilt with the new reply, then
                                // the edit box is rebuilt for the new count, and then 4102 is sent
                                // with the target id.
                                updateView();
                                loadData();
                                onEvent(4102);
                            }
                        } else {
                            ToastUtil.showToast(R.string.unit_page_comment_submit_failed);
                        }
                    }
                }, new StudyErrorListenerImp("UnitCommentLogic") {
                    @Override
                    public void onError(int statusCode, String message, VolleyError error,
                            boolean isServerError) {
                        // The received isServerError flag is replaced with true before the base
                        // handler gets it.
                        super.onError(statusCode, message, error, true);
                    }
                });
    }

    @Override
    public void loadTarget(long targetId) {
        // 首次需要清空数据
        lastCommentId = 0;
        lastPublishTime = 0;
        // The reset means a first page never merges with comments from the previous target.
        product.resetComments();
        product.setTargetId(targetId);
        fetchCommentList(targetId, true);
    }

    @Override
    public void loadMore(long targetId) {
        // Pages from the cursor the previous page left behind.
        product.setTargetId(targetId);
        fetchCommentList(targetId, false);
    }

    // 获取品论列表
    private void fetchCommentList(final long id, final boolean refresh) {
        // Asks for up to 20 comments after lastCommentId and lastPublishTime.
        CommentRequestManager.getInstance().getCommentList(2, "" + id,
                lastCommentId, lastPublishTime, 20,
                new Response.Listener<GetCommentListResult>() {

                    @Override
                    public void onResponse(GetCommentListResult result) {
                        canLoadMore = false;
                        if (null != result) {
                            // The count is stored before the edit box is rebuilt, so its hint
                            // picks between the default and the empty text from the new total.
                            product.setCommentCount(result.getTotalCount());
                            loadData();
                            List<Comment> newComments = toComments(result.getList(), 1);
                            // 刷新
                            if (null != newComments && !newComments.isEmpty()) {
                                // More pages are offered whenever the last page was non-empty. An
                                // empty page turns paging off.
                                canLoadMore = true;
                                if (refresh) {
                                    // A refresh replaces the stored comments, while a later page
                                    // is appended. In both cases the cursor moves to the last
                                    // comment of this page.
                                    product.setComments(newComments);
                                } else {
                                    product.addComments(newComments);
                                }
                                // 保存值以待使用
                                Comment lastOne = newComments.get(newComments.size() - 1);
                                lastCommentId = lastOne.getId();
                                lastPublishTime = lastOne.getPublishTime();
                            }
                            // 更新界面
                            updateCommentBoxes(refresh, newComments);
                            // 发送Event
                            onEvent(refresh ? 4097 : 4099);
                        } else {
                            // On a null result, as on an error, every item is replaced by a title
                            // box that says loading failed. 4098 is raised for a first page and
                            // 4100 for a later one.
                            buildTitleBox(false);
                            onEvent(refresh ? 4098 : 4100);
                        }
                    }
                }, new StudyErrorListenerImp("UnitCommentLogic") {
                    @Override
                    public void onError(int statusCode, String message, VolleyError error,
                            boolean isServerError) {
                        super.onError(statusCode, message, error, false);
                        buildTitleBox(false);
                        onEvent(refresh ? 4098 : 4100);
                    }
                });
    }

    private void updateCommentBoxes(boolean refresh, List<Comment> comments) {
        if (refresh) {
            // buildTitleBox clears the items, so on a refresh only the new title and the given
            // comments remain.
            buildTitleBox(true);
        }
        if (null != comments && !comments.isEmpty()) {
            for (Comment comment : comments) {
                addCommentItem(comment);
                // Each comment is followed by its recent replies, and only when it has at least
                // one child.
                if (null != comment.getChildComments() && !comment.getChildComments().isEmpty()) {
                    addRecentReplies(comment);
                }
            }
        }
    }

    private void buildTitleBox(boolean isLoadSuccess) {
        // Clearing the items here means every call drops whatever comment boxes were already
        // there.
        items.clear();
        CommentModuleTitleBox.ViewModel moduleViewModel = new CommentModuleTitleBox.ViewModel();
        moduleViewModel.setCount(product.getCommentCount());
        CommentModuleTitleBox.CommandContainer titleCommand = new CommentModuleTitleBox.CommandContainer();
        // After a failure the title says loading failed, and tapping that text reloads from the
        // first page. After a success with a count of zero or less it says there is no content.
        // After a success with a positive count it has no description.
        if (!isLoadSuccess) {
            moduleViewModel.setDescription(ResourcesUtils
                    .getString(R.string.unit_page_comment_load_failed));
            titleCommand.setDescClick(new ICommand() {

                @Override
                public void execute() {
                    loadTarget(product.getTargetId());
                }
            });
        } else if (product.getCommentCount() <= 0) {
            moduleViewModel.setDescription(ResourcesUtils
                    .getString(R.string.unit_page_comment_no_content));
        }
        BoxModelAndCommands<CommentModuleTitleBox.ViewModel, CommentModuleTitleBox.CommandContainer> titleItem = new BoxModelAndCommands<CommentModuleTitleBox.ViewModel, CommentModuleTitleBox.CommandContainer>(
                moduleViewModel, titleCommand);
        items.add(titleItem);
    }
}

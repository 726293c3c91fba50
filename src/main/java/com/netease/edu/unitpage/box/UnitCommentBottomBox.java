/*
 * A bottom bar view that pairs a comment edit box with three tap targets (switch to comments,
 * collect, like) and draws counts and selected states from a ViewModel. Callers bind a ViewModel
 * and a CommandContainer and then call update() to redraw. Taps on the three containers go through
 * onClick to the matching ICommand. Binding the command container wraps the edit box's click
 * command so that it runs the share command and hides the operation row. Binding the view model
 * resets the nested edit-box model's state to 0 and hands it to the CommentEditBox.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.comment.box.CommentEditBox;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class UnitCommentBottomBox extends LinearLayout implements View.OnClickListener, IBox2 {
    private CommentEditBox commentEditBox;

    private TextView switchCommentView;
    private TextView collectView;
    private TextView likeView;

    private View operationLayout;

    private View switchCommentContainer;

    private View collectContainer;
    private View likeContainer;

    /**
     * Null until bound; while it is null, update() hides the whole bar.
     */
    private ViewModel viewModel;
    /**
     * Null until bound; while it is null, every tap on the three containers is ignored.
     */
    private CommandContainer commandContainer;

    @Override
    public void bindCommandContainer(ICommandContainer container) {
        // The cast means a container of any other type throws ClassCastException, while null
        // passes through and leaves the edit box's commands untouched.
        setCommandContainer((CommandContainer) container);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // Same cast rule as bindCommandContainer: only a UnitCommentBottomBox.ViewModel or null is
        // accepted.
        setViewModel((ViewModel)viewModel);
    }

    public UnitCommentBottomBox(Context context) {
        this(context, null);
    }

    public UnitCommentBottomBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnitCommentBottomBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before initViews, because initViews looks up its children by id.
        // If an id is missing, findViewById returns null and the setOnClickListener calls throw.
        inflate(context, R.layout.box_unit_coment_bottom, this);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Only stores the model and prepares the edit box; nothing is redrawn until update() is
     * called.
     */
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;

        if (this.viewModel != null) {
            CommentEditBox.ViewModel editBoxViewModel = this.viewModel.getEditBoxModel();
            if (editBoxViewModel != null) {
                // State 0 is forced every time a model is bound, so rebinding the same model drops
                // whatever state its edit box had.
                editBoxViewModel.setState(0);
                commentEditBox.setViewModel(editBoxViewModel);
            }
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;

        if (this.commandContainer != null) {
            CommentEditBox.CommandContainer editBoxCommandContainer = this.commandContainer.getEditBoxCommands();
            if (editBoxCommandContainer != null) {
                // This replaces any click command the caller already put in the edit-box
                // container, so a tap on the edit box runs only the behavior below.
                editBoxCommandContainer.setClickCommand(new ICommand() {
                    @Override
                    public void execute() {
                        // The field is read again at click time, so a later setCommandContainer or
                        // share-command change takes effect without rewrapping.
                        if (UnitCommentBottomBox.this.commandContainer != null && UnitCommentBottomBox.this.commandContainer.getShareCommand() != null) {
                            UnitCommentBottomBox.this.commandContainer.getShareCommand().execute();
                        }
                        // The row is hidden only when the model flags operations as visible. The
                        // next update() shows it again.
                        if (viewModel != null && viewModel.isOperationVisible() && operationLayout != null) {
                            operationLayout.setVisibility(GONE);
                        }
                    }
                });
                commentEditBox.setCommandContainer(editBoxCommandContainer);
            }
        }
    }

    @Override
    public void update() {
        if (viewModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // This is reset to VISIBLE on every update, undoing any hide done by the edit-box
            // click command.
            operationLayout.setVisibility(VISIBLE);
            commentEditBox.update();

            // A count of zero or less shows the comment_title placeholder string instead of a
            // number. For example, 0 shows the placeholder and 12 shows "12".
            if (viewModel.getCommentCount() <= 0) {
                switchCommentView.setText(R.string.comment_title);
            } else {
                switchCommentView.setText(viewModel.getCommentCount() + "");
            }

            // The collected state picks both the selected icon and the highlight text color;
            // otherwise the normal icon and the neutral color are restored, so the view never
            // keeps a stale state.
            if (viewModel.isCollected()) {
                collectView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_collection_selected, 0, 0);
                collectView.setTextColor(getResources().getColor(R.color.color_ff6400));
            } else {
                collectView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_collection_normal, 0, 0);
                collectView.setTextColor(getResources().getColor(R.color.color_666666));
            }

            // Same rule as the comment count: zero or less shows the comment_like placeholder.
            if (viewModel.getLikeCount() <= 0) {
                likeView.setText(R.string.comment_like);
            } else {
                likeView.setText(viewModel.getLikeCount() + "");
            }
            if (viewModel.isLiked()) {
                likeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_like_selected, 0, 0);
                likeView.setTextColor(getResources().getColor(R.color.color_ff6400));
            } else {
                likeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_like_normal, 0, 0);
                likeView.setTextColor(getResources().getColor(R.color.color_666666));
            }
        }
    }

    /**
     * Delegates to the edit box's clickEditText.
     */
    public void resetEditBox() {
        commentEditBox.clickEditText();
    }

    @Override
    public void onClick(View v) {
        if (commandContainer != null) {
            // Listeners sit on the container views, not on the text views, so the container ids
            // are the ones compared here. A command that is null is skipped.
            if (v.getId() == R.id.unit_bottom_switch_comment_container) {
                if (commandContainer.getSwitchCommentCommand() != null) {
                    commandContainer.getSwitchCommentCommand().execute();
                }
            } else if (v.getId() == R.id.unit_bottom_collect_container) {
                if (commandContainer.getCollectCommand() != null) {
                    commandContainer.getCollectCommand().execute();
                }
            } else if (v.getId() == R.id.unit_bottom_like_container) {
                if (commandContainer.getLikeCommand() != null) {
                    commandContainer.getLikeCommand().execute();
                }
            }
        }
    }

    private void initViews() {
        commentEditBox = (CommentEditBox) findViewById(R.id.unit_bottom_comment_edit_box);
        switchCommentView = (TextView) findViewById(R.id.unit_bottom_switch_comment);
        collectView = (TextView) findViewById(R.id.unit_bottom_collect);
        likeView = (TextView) findViewById(R.id.unit_bottom_like);
        operationLayout = findViewById(R.id.unit_bottom_operation_layout);

        likeContainer = findViewById(R.id.unit_bottom_like_container);
        collectContainer = findViewById(R.id.unit_bottom_collect_container);
        switchCommentContainer = findViewById(R.id.unit_bottom_switch_comment_container);

        // This box is the single listener for all three containers, and onClick tells them apart
        // by view id.
        likeContainer.setOnClickListener(this);
        collectContainer.setOnClickListener(this);
        switchCommentContainer.setOnClickListener(this);
    }

    /**
     * A plain holder whose fields default to 0 and false, so an unset model renders both
     * placeholder labels and unselected icons.
     */
    public static final class ViewModel implements IViewModel {
        CommentEditBox.ViewModel editBoxModel;

        long commentCount;
        boolean collected;
        long likeCount;
        boolean liked;

        /**
         * Read only by the wrapped edit-box click command, to decide whether to hide the operation
         * row.
         */
        boolean operationVisible;

        public CommentEditBox.ViewModel getEditBoxModel() {
            return editBoxModel;
        }

        public void setEditBoxModel(CommentEditBox.ViewModel editBoxModel) {
            this.editBoxModel = editBoxModel;
        }

        public long getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(long commentCount) {
            this.commentCount = commentCount;
        }

        public boolean isCollected() {
            return collected;
        }

        public void setCollected(boolean collected) {
            this.collected = collected;
        }

        public long getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(long likeCount) {
            this.likeCount = likeCount;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public boolean isOperationVisible() {
            return operationVisible;
        }

        public void setOperationVisible(boolean operationVisible) {
            this.operationVisible = operationVisible;
        }
    }

    /**
     * Every command is optional, and null ones are skipped. shareCommand is run by the edit-box
     * click, not by any of this bar's tap targets.
     */
    public static class CommandContainer implements ICommandContainer {
        CommentEditBox.CommandContainer editBoxCommands;
        ICommand switchCommentCommand;
        ICommand collectCommand;
        ICommand likeCommand;
        ICommand shareCommand;

        public CommentEditBox.CommandContainer getEditBoxCommands() {
            return editBoxCommands;
        }

        public void setEditBoxCommands(CommentEditBox.CommandContainer editBoxCommands) {
            this.editBoxCommands = editBoxCommands;
        }

        public ICommand getSwitchCommentCommand() {
            return switchCommentCommand;
        }

        public void setSwitchCommentCommand(ICommand switchCommentCommand) {
            this.switchCommentCommand = switchCommentCommand;
        }

        public ICommand getCollectCommand() {
            return collectCommand;
        }

        public void setCollectCommand(ICommand collectCommand) {
            this.collectCommand = collectCommand;
        }

        public ICommand getLikeCommand() {
            return likeCommand;
        }

        public void setLikeCommand(ICommand likeCommand) {
            this.likeCommand = likeCommand;
        }

        public ICommand getShareCommand() {
            return shareCommand;
        }

        public void setShareCommand(ICommand shareCommand) {
            this.shareCommand = shareCommand;
        }
    }

}

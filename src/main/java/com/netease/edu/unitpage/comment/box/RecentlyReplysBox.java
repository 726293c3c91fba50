/*
 * Shows a titled list of replies: a caller binds a ViewModel holding reply models and a title,
 * plus a CommandContainer holding one command container per reply and a title command, then calls
 * update(). update() rebuilds the list as one ReplyItemBox per reply, pairing models and command
 * containers by index, and appends a tappable title line when the title is non-empty. Binding only
 * stores references, so nothing on screen changes until update() runs.
 */
package com.netease.edu.unitpage.comment.box;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;

import java.util.List;

/**
 * 精彩回复盒子
 */
public class RecentlyReplysBox extends LinearLayout implements IBox2 {

    /**
     * Holds the reply rows and the title line; it is filled by update() and looked up in
     * initViews() after the layout is inflated.
     */
    private LinearLayout replyItemContainer;

    private ViewModel viewModel;
    private CommandContainer commandContainer;

    /**
     * Command side of the box: replies must line up one-to-one with ViewModel.replies, and command
     * runs when the title line is tapped.
     */
    public static class CommandContainer implements ICommandContainer {

        List<ReplyItemBox.CommandContainer> replies;
        ICommand command;

        public ICommand getCommand() {
            return command;
        }

        public void setCommand(ICommand command) {
            this.command = command;
        }

        public List<ReplyItemBox.CommandContainer> getReplies() {
            return replies;
        }

        public void setReplies(List<ReplyItemBox.CommandContainer> replies) {
            this.replies = replies;
        }
    }

    public static final class ViewModel implements IViewModel {
        List<ReplyItemBox.ViewModel> replies;
        String title;

        public List<ReplyItemBox.ViewModel> getReplies() {
            return replies;
        }

        public void setReplies(List<ReplyItemBox.ViewModel> replies) {
            this.replies = replies;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    public RecentlyReplysBox(Context context) {
        this(context, null, 0);
    }

    /**
     * Inflation must come before initViews(), because the container lookup searches the inflated
     * children.
     */
    public RecentlyReplysBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.box_recently_replys, this);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public void setViewModel(final ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setCommandContainer(final CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    @Override
    public void update() {
        // Any failed check returns without touching the container, so rows built by an earlier
        // update() stay on screen.
        if (viewModel == null || commandContainer == null) {
            return;
        }

        List<ReplyItemBox.ViewModel> replyViewModels = viewModel.getReplies();
        if (replyViewModels == null || replyViewModels.isEmpty()) {
            return;
        }

        List<ReplyItemBox.CommandContainer> commandContainers = commandContainer.getReplies();
        // Rows are paired by index, so the two lists must have equal sizes; for example, three
        // reply models with two command containers build nothing.
        if (commandContainers == null || commandContainers.isEmpty() ||
                commandContainers.size() != replyViewModels.size()) {
            return;
        }

        // Clearing first keeps repeated update() calls from stacking duplicate rows.
        replyItemContainer.removeAllViews();
        for (int i = 0; i < replyViewModels.size(); i++) {
            final ReplyItemBox replyItemBox = new ReplyItemBox(getContext());
            replyItemBox.setViewModel(replyViewModels.get(i));
            replyItemBox.setCommandContainer(commandContainers.get(i));
            replyItemBox.update();
            replyItemContainer.addView(replyItemBox);
        }
        if (!TextUtils.isEmpty(viewModel.getTitle())) {
            TextView textView = new TextView(getContext());
            textView.setPadding(0, DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(6));
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            textView.setTextColor(getResources().getColor(R.color.color_59a682));
            textView.setText(viewModel.getTitle());
            textView.setTextSize(14);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.edu_ico_arrow_green_right), null);
            textView.setCompoundDrawablePadding(DensityUtils.dpToPx(6));

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The container field is read at tap time, so a container set after update()
                    // decides which command runs; a null command makes the tap do nothing.
                    if (commandContainer.getCommand() != null) {
                        commandContainer.getCommand().execute();
                    }
                }
            });
            replyItemContainer.addView(textView);
        }
    }

    private void initViews() {
        replyItemContainer = (LinearLayout)findViewById(R.id.reply_item_container);
    }

}

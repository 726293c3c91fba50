/*
 * Shows a VIP info line whose title is styled text, and makes the VIP area run a command when
 * tapped. The bind calls store the model and the command container, and update reads both, so the
 * container should be bound before update for the tap to be wired. setViewModel ignores null: it
 * hides the box and keeps any earlier model. update hides the box only when no model has been
 * stored. setCommandContainer also ignores null and keeps the previous container.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;

public class CourseVipInfoBox extends LinearLayout implements IBox2 {

    private TextView titleView;
    private RelativeLayout vipLayout;

    private ViewModel viewModel;

    private CommandContainer commandContainer;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object mViewModel) {
        setViewModel((ViewModel) mViewModel);
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        if (commandContainer != null) {
            this.commandContainer = commandContainer;
        }
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewVipInfoModel) {
        if (viewVipInfoModel == null) {
            setVisibility(View.GONE);
        } else {
            this.viewModel = viewVipInfoModel;
        }
    }

    @Override
    public void update() {
        if (viewModel == null) {
            setVisibility(View.GONE);
            NTLog.error("CourseVipInfoBox", "mModel为null");
        } else {
            // An empty or null title leaves the text the view already had instead of clearing it.
            if (!TextUtils.isEmpty(viewModel.getTitle())) {
                titleView.setText(viewModel.getTitle());
            }
            // The VIP area's listener is replaced on every update. When there is no command, it is
            // cleared, so a tap does nothing.
            if (commandContainer != null && commandContainer.getCommand() != null) {
                vipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The command is read again from the container at tap time, so whatever
                        // command the container holds then is the one that runs.
                        commandContainer.getCommand().execute();
                    }
                });
            } else {
                vipLayout.setOnClickListener(null);
            }
        }
    }

    public static class ViewModel implements IViewModel {
        private SpannableString title;

        public SpannableString getTitle() {
            return title;
        }
    }

    public static class CommandContainer implements ICommandContainer {
        private ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

    protected CourseVipInfoBox() {
        super(null);
    }

}

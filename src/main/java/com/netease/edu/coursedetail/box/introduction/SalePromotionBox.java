/*
 * Shows a one-line sale promotion title and runs a command when the box is tapped. update shows or
 * hides the box depending on whether a model is bound. In either case it registers the box as its
 * own click listener once a command container is present. The command is looked up only at tap
 * time, so a container with a null command gives a box that accepts taps and does nothing.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;

public class SalePromotionBox extends LinearLayout implements View.OnClickListener, IBox2 {

    private TextView titleView;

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

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null) {
            // Visibility is set back to VISIBLE because an earlier update with a null model may
            // have left the box GONE.
            setVisibility(View.VISIBLE);
            titleView.setText(viewModel.getTitle());
        } else {
            setVisibility(View.GONE);
            NTLog.debug("SalePromotionBox", "mModel = null");
        }
        // The listener is attached in update rather than in setCommandContainer, so a container
        // bound after the last update stays inactive until update runs again.
        if (commandContainer != null) {
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (commandContainer != null && commandContainer.getCommand() != null) {
            commandContainer.getCommand().execute();
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    public static class CommandContainer implements ICommandContainer {
        ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

    protected SalePromotionBox() {
        super(null);
    }

    public static class ViewModel implements IViewModel {
        private String title;

        public String getTitle() {
            return title;
        }
    }

}

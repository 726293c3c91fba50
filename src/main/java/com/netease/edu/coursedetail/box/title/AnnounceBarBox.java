/*
 * Relative-layout bar that shows one announcement line and hides itself after a handled tap. The
 * view model supplies the text, and update() formats it into the text view or hides the bar when
 * no model is bound. The command container supplies the action that a click runs before the bar
 * goes away. The generic bind methods cast their arguments to the nested types, so any other type
 * throws ClassCastException.
 */
package com.netease.edu.coursedetail.box.title;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.ResourcesUtils;

public class AnnounceBarBox extends RelativeLayout implements IBox2, View.OnClickListener {

    private TextView       textView;

    private ViewModel      viewModel;

    private CommandContainer commandContainer;

    protected AnnounceBarBox() {
        super(null);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * A null model hides the whole bar instead of showing an empty announcement.
     */
    @Override
    public void update() {
        if (this.viewModel != null) {
            setVisibility(View.VISIBLE);
            textView.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_box_announce_format, viewModel.getText()));
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    /**
     * With no container or no command, a click does nothing and the bar stays visible; otherwise
     * the command runs first and then the bar is hidden.
     */
    @Override
    public void onClick(View v) {
        if (commandContainer != null && commandContainer.getCommand() != null) {
            commandContainer.getCommand().execute();
            setVisibility(View.GONE);
        }
    }

    public static class ViewModel implements IViewModel {

        private String text;

        public String getText() {
            return text;
        }
    }

    public static class CommandContainer implements ICommandContainer {

        private ICommand command;

        public ICommand getCommand() {
            return command;
        }

    }

}

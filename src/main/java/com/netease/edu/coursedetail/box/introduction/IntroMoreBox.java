/*
 * A tappable "more" entry with no content of its own: the view model and update do nothing, so a
 * tap is the box's only behaviour. onClick first notifies the OnBoxClickListener and then runs the
 * command container's command, skipping whichever is absent. onClick runs only once this box is
 * registered as a click listener, which no method here does.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class IntroMoreBox extends LinearLayout implements View.OnClickListener, IBox2 {

    private OnBoxClickListener listener;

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

    /**
     * The model is ignored, because the box shows no data.
     */
    public void setViewModel(ViewModel viewModel) {
    }

    @Override
    public void update() {
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onBoxClick();
        }
        // The command is looked up at tap time, so a container whose command is null makes the tap
        // notify only the listener.
        if (commandContainer != null && commandContainer.getCommand() != null) {
            commandContainer.getCommand().execute();
        }
    }

    public void setOnBoxClickListener(OnBoxClickListener listener) {
        this.listener = listener;
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    public static class ViewModel implements IViewModel {
    }

    /**
     * 本Box被点击，通知到上层
     */
    public interface OnBoxClickListener {
        public void onBoxClick();
    }

    public static class CommandContainer implements ICommandContainer {
        ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

    protected IntroMoreBox() {
        super(null);
    }
}

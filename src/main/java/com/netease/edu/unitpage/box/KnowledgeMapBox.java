/*
 * Shows a fixed knowledge-map layout and turns the whole box into a tap target that runs a
 * command. The ViewModel carries no data and update does nothing; behaviour depends only on the
 * CommandContainer passed to bindCommandContainer or setCommandContainer. Clickability is decided
 * when the container is set, so a command placed into the container afterwards is not picked up
 * until the container is set again.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class KnowledgeMapBox extends LinearLayout implements View.OnClickListener, IBox2 {

    public void bindCommandContainer(ICommandContainer commandContainer) {
        // Unchecked cast; another ICommandContainer implementation throws ClassCastException.
        setCommandContainer((CommandContainer) commandContainer);
    }

    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public static final class ViewModel implements IViewModel {
    }

    public static class CommandContainer implements ICommandContainer {
        /**
         * Package-private and read directly by the box, without a getter.
         */
        ICommand command;

        public void setCommand(ICommand command) {
            this.command = command;
        }
    }

    private ViewModel viewModel;
    private CommandContainer commandContainer;

    public KnowledgeMapBox(Context context) {
        this(context, null, 0);
    }

    public KnowledgeMapBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.box_knowledge_map, this);

        initViews();
    }

    private void initViews() {
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;

        // Registers this box as its own click listener only when a command exists; otherwise any
        // earlier listener is removed.
        if (this.commandContainer != null && this.commandContainer.command != null) {
            setOnClickListener(this);
        } else {
            setOnClickListener(null);
        }
    }

    @Override
    public void update() {

    }

    @Override
    public void onClick(View v) {
        // Checks again at tap time because the container's command can be replaced or cleared
        // after registration.
        if (commandContainer != null && commandContainer.command != null) {
            commandContainer.command.execute();
        }
    }
}

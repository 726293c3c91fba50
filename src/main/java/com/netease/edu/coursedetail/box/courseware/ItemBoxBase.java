/*
 * Base for courseware list rows that holds the bound ItemData and an optional CommandContainer.
 * Once a container is set, the row becomes its own click listener and runs the container's command
 * on click. Subclasses build their views in initViews, which the constructor calls before any
 * subclass field initializer runs.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;

public abstract class ItemBoxBase extends LinearLayout implements View.OnClickListener, IBox2 {

    public static class CommandContainer implements ICommandContainer {
        private ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

    protected ItemData itemData;
    protected CommandContainer commandContainer;

    public ItemBoxBase(Context context) {
        this(context, null, 0);
    }

    public ItemBoxBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBoxBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before subclass constructors finish, so subclass fields assigned in initViews must
        // not have initializers.
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setItemData((ItemData) viewModel);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }
    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
    }

    public boolean hasItem(ItemData itemData) {
        // A null argument yields false; otherwise the argument's equals decides the match.
        return itemData != null && itemData.equals(this.itemData);
    }

    @Override
    public void update() {
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;

        // Because the listener is registered here, rows bound without a container get no click
        // handling from this class.
        setOnClickListener(this);
    }

    protected abstract void initViews();

    @Override
    public void onClick(View v) {
        if (commandContainer!=null&&commandContainer.getCommand()!=null) {
            commandContainer.getCommand().execute();
        }
    }
}

/*
 * A FrameLayout box that meets the IBox2 contract but keeps no state: its setters and update do
 * nothing, so binding and updating leave the view unchanged.
 */
package com.netease.edu.box.subpageentry;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class SubPageEntryItemBox extends FrameLayout implements IBox2 {


    protected SubPageEntryItemBox(Context context) {
        super(context);
    }

    public class ViewModel implements IViewModel {

    }

    public class CommandContainer implements ICommandContainer {


    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // The cast requires this box's own inner CommandContainer type; any other
        // ICommandContainer throws ClassCastException, and bindViewModel behaves the same way for
        // ViewModel.
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public void setViewModel(ViewModel vm) {
    }

    @Override
    public void update() {
    }

    public void setCommandContainer(CommandContainer commandContainer) {
    }
}

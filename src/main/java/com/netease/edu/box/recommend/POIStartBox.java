/*
 * A LinearLayout box that satisfies IBox2 and returns itself as its view. It stores a view model
 * and a command container handed in through the bind methods, which cast to the nested types.
 * Those nested types declare no members, the box adds no child views, and update draws nothing.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class POIStartBox extends LinearLayout implements IBox2 {

    private ViewModel viewModel;
    private CommandContainer commandContainer;

    protected POIStartBox(Context context) {
        super(context);
    }

    @Override
    public void bindCommandContainer(ICommandContainer container) {
        // Any other ICommandContainer type causes a ClassCastException.
        setCommandContainer((CommandContainer)container);
    }

    @Override
    public void bindViewModel(Object viewmodel) {
        setViewModel((ViewModel)viewmodel);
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
    }


    public static final class ViewModel implements IViewModel {

    }

    public static class CommandContainer implements ICommandContainer {

    }
    @Override
    public void update() {

    }
}

/*
 * Shows a placeholder text only while a view model is bound; the model has no fields, so whether
 * it is present is the only signal.
 */
package com.netease.edu.coursedetail.box;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class FillEmptyBox extends LinearLayout implements IBox2 {

    private TextView emptyText;
    private CommandContainer commandContainer;
    private ViewModel viewModel;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // Throws ClassCastException for any object other than this class's ViewModel; passing null
        // is allowed and hides the text on the next update.
        setViewModel((ViewModel) viewModel);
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
        // Any non-null model shows the text, and binding null and then calling update hides it
        // with GONE.
        if (viewModel != null) {
            emptyText.setVisibility(VISIBLE);
        } else {
            emptyText.setVisibility(GONE);
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    protected FillEmptyBox() {
        super(null);
    }

    public static class CommandContainer implements ICommandContainer {

    }

    public static class ViewModel implements IViewModel {
    }
}

/*
 * Shows a row with a title and a divider line, both driven by a view model. Binding casts and
 * stores the model, and update() sets the text and switches the divider between VISIBLE and GONE.
 */
package com.netease.edu.coursedetail.box;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class DividerWithTextBox extends RelativeLayout implements IBox2 {

    private TextView titleText;
    private View divider;
    private CommandContainer commandContainer;
    private ViewModel viewModel;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // Throws ClassCastException unless the container is this class's CommandContainer.
        setCommandContainer((CommandContainer) commandContainer);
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

    @Override
    public void update() {
        // With no view model, update leaves both views as they were.
        if (viewModel != null) {
            titleText.setText(viewModel.getText());
            // GONE rather than INVISIBLE, so a hidden divider takes up no space.
            divider.setVisibility(viewModel.isVisible() ? VISIBLE : GONE);
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    protected DividerWithTextBox() {
        super(null);
    }

    public static class CommandContainer implements ICommandContainer {

    }

    public static class ViewModel implements IViewModel {
        private String text;
        /**
         * Defaults to false, which hides the divider.
         */
        private boolean visible;

        public String getText() {
            return text;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}

/*
 * Displays one line of footer text in a TextView that is created in code and added to this
 * LinearLayout. A ViewModel is bound and then update copies its text into the view. The
 * CommandContainer type is empty and is only stored.
 */
package com.netease.edu.coursedetail.box.footer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class FooterTextBox extends LinearLayout implements IBox2 {

    private ViewModel viewModel;
    private CommandContainer commandContainer;
    private TextView footerText;

    public static class ViewModel implements IViewModel {
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class CommandContainer implements ICommandContainer {

    }

    /**
     * The constructor is protected and takes no AttributeSet, so the box is built from code. The
     * single TextView is created once here.
     */
    protected FooterTextBox(Context context) {
        super(context);
        footerText = new TextView(context);
        addView(footerText);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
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
        // Null or empty text keeps whatever the TextView showed before, and a null model changes
        // nothing. Visibility is never changed here.
        if (viewModel != null) {
            if (!TextUtils.isEmpty(viewModel.getText())) {
                footerText.setText(viewModel.getText());
            }
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }
}

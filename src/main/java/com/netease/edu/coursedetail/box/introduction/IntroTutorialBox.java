/*
 * Shows a tutorial text block, and only when there is text to show. update shows the box with the
 * content when the model exists and its content is not empty; otherwise it hides the box. A model
 * with null or empty content is therefore treated like a missing model. The command container is
 * accepted to satisfy the interface and then discarded.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;

public class IntroTutorialBox extends LinearLayout implements IBox2 {

    private TextView contentView;

    private ViewModel viewModel;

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
        if (viewModel != null && !TextUtils.isEmpty(viewModel.getContent())) {
            setVisibility(View.VISIBLE);
            contentView.setText(viewModel.getContent());
        } else {
            // The same debug message is logged for a null model and for a model with empty
            // content.
            NTLog.debug("IntroTutorialBox", "mModel = null");
            setVisibility(View.GONE);
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
    }

    public static class CommandContainer implements ICommandContainer {

    }

    protected IntroTutorialBox() {
        super(null);
    }

    public static class ViewModel implements IViewModel {
        private String content;

        public String getContent() {
            return content;
        }
    }
}

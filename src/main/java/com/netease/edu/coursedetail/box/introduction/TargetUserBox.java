package com.netease.edu.coursedetail.box.introduction;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;

/**
 * Shows who the course is for; hides when that text is null or empty.
 */
public class TargetUserBox extends LinearLayout implements IBox2 {

    private TextView contentView;

    private ViewModel viewModel;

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

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // A null model and empty text are both logged as a null model. This branch never sets
        // VISIBLE, so once hidden the box stays hidden.
        if (viewModel != null && !TextUtils.isEmpty(viewModel.getTargetUser())) {
            contentView.setText(viewModel.getTargetUser());
        } else {
            NTLog.debug("TargetUserBox", "mModel = null");
            setVisibility(View.GONE);
        }
    }

    /**
     * Kept, though this CommandContainer has no members.
     */
    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    public static class CommandContainer implements ICommandContainer {

    }

    protected TargetUserBox() {
        super(null);
    }

    public static class ViewModel implements IViewModel {
        private String targetUser;

        public String getTargetUser() {
            return targetUser;
        }
    }
}

/*
 * Shows a course title with an optional subtitle line, driven by a plain view model. The box
 * framework passes the model through bindViewModel, which casts and stores it, but the views
 * change only when update runs afterwards, so binding must come before update. A null model hides
 * the whole box and logs an error, while a non-null model shows the box and its title. The command
 * container is accepted to satisfy the interface, but this box keeps nothing from it.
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

public class CourseTitleBox extends LinearLayout implements IBox2 {

    private TextView titleView;

    private TextView subtitleView;

    private ViewModel viewModel;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // The cast requires this class's own CommandContainer; any other ICommandContainer
        // implementation throws ClassCastException.
        setCommandContainer((CommandContainer)commandContainer);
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
        if (viewModel != null) {
            // Visibility is set back to VISIBLE here because an earlier update with a null model
            // may have left the box GONE.
            setVisibility(View.VISIBLE);
            titleView.setText(viewModel.getTitle());
            // A null or empty subtitle hides the subtitle line. A subtitle such as "Beginner"
            // shows the line with that text.
            if (viewModel.getSubtitle() == null || TextUtils.isEmpty(viewModel.getSubtitle())) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(viewModel.getSubtitle());
            }
        } else {
            setVisibility(View.GONE);
            NTLog.error("CourseTitleBox", "mModel=null");
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
    }

    public static class CommandContainer implements ICommandContainer {

    }

    protected CourseTitleBox() {
        super(null);
    }

    public static class ViewModel implements IViewModel {
        private String title;

        private String subtitle;

        public String getTitle() {
            return title;
        }


        public String getSubtitle() {
            return subtitle;
        }
    }

}

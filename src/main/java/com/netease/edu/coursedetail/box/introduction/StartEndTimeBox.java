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
 * Shows course start and end time text; each row hides when its text is null or empty.
 */
public class StartEndTimeBox extends LinearLayout implements IBox2 {

    private TextView startTimeView;

    private TextView endTimeView;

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
        // The box itself shows again whenever a model is present.
        if (viewModel != null) {
            setVisibility(View.VISIBLE);
            // Text is set without touching visibility, so a row hidden by an earlier empty value
            // stays hidden.
            if (!TextUtils.isEmpty(viewModel.getStartTime())) {
                startTimeView.setText(viewModel.getStartTime());
            } else {
                startTimeView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(viewModel.getEndTime())) {
                endTimeView.setText(viewModel.getEndTime());
            } else {
                endTimeView.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
            NTLog.debug("StartEndTimeBox", "mModel = null");
        }
    }

    /**
     * No commands; the container is not kept.
     */
    public void setCommandContainer(CommandContainer commandContainer) {
    }

    public static class CommandContainer implements ICommandContainer {

    }

    protected StartEndTimeBox() {
        super(null);
    }

    public static class ViewModel implements IViewModel {
        private String startTime;

        private String endTime;

        public String getEndTime() {
            return endTime;
        }


        public String getStartTime() {
            return startTime;
        }
    }

}

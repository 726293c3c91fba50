/*
 * Shows a course duration text and hides the whole box when the model or its duration is missing.
 * The model is stored on bind and displayed only when update is called.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.Util;

public class CourseDurationBox extends LinearLayout implements IBox {

    private TextView tvDuration;

    private ViewModel viewModel;
    protected CourseDurationBox() {
        super(null);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        this.setViewModel((ViewModel)viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Only stores the model; update must follow for it to appear.
     */
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public void update() {
        if (viewModel != null) {

            // An empty duration hides the box. A non-empty duration sets the box back to VISIBLE.
            if(!Util.isEmpty(viewModel.getDuration())){
                tvDuration.setText(viewModel.getDuration());
                setVisibility(View.VISIBLE);
            }else{
                NTLog.info(CourseDurationBox.class.getSimpleName(), "课程时长的描述为空");
                setVisibility(View.GONE);
            }
        } else {
            // A null model hides the box and logs a warning instead of failing.
            NTLog.warn(CourseDurationBox.class.getSimpleName(), "mModel为null");
            this.setVisibility(View.GONE);
        }
    }

    /**
     * The duration is treated as ready-made text and shown unchanged.
     */
    public static class ViewModel implements IViewModel {

        private String duration;

        public String getDuration(){
            return duration;
        }
    }
}

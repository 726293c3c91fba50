/*
 * Shows a course's cover, name and school from the bound model when update runs, and runs the
 * model's command when the box is clicked. Binding only stores the model. With no model bound,
 * update leaves the views as they were and clicks do nothing.
 */
package com.netease.edu.box.mooc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.TextViewUtils;

/**
 * 课程卡片：封面、课程名与学校，点击执行数据模型中的命令
 */
public class CourseTabBox extends RelativeLayout implements View.OnClickListener, IBox<CourseTabBox.ViewModel>, NoProguard {

    /**
     * Set by bindViewModel and read by both update and onClick, so rebinding also changes what a
     * click runs.
     */
    private ViewModel mViewModel;

    private ImageView courseImage;
    private TextView courseName;
    private TextView courseSchool;

    public CourseTabBox(Context context) {
        this(context, null);
    }

    public CourseTabBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself, so the ids looked up below must exist in
        // it.
        inflate(getContext(), R.layout.edu_course_tab_box, this);
        courseImage = (ImageView) findViewById(R.id.course_tab_image);
        courseName = (TextView) findViewById(R.id.course_tab_name);
        courseSchool = (TextView) findViewById(R.id.course_tab_school);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mViewModel != null && mViewModel.getCommand() != null) {
            mViewModel.getCommand().execute();
        }
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void update() {
        // With no model, the views keep the content of the last update, which matters when the box
        // is reused.
        if (null == mViewModel) return;

        ImageLoaderManager.getImageLoader().load(getContext(), mViewModel.getImageUrl(), courseImage);
        TextViewUtils.setText(courseName, mViewModel.getName());
        TextViewUtils.setText(courseSchool, mViewModel.getSchool());
    }

    public static class ViewModel implements IViewModel {

        private String imageUrl;
        private String name;
        private String school;
        /**
         * Run on click; it may be null.
         */
        private ICommand command;

        public ICommand getCommand() {
            return command;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getSchool() {
            return school;
        }
    }
}

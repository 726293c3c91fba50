/*
 * Shows a course card with an image, a name and a description, and carries annotations from the
 * autostat library: AutoStat on the class, Action on the command container and NodeData on some
 * view-model fields. bindCommandContainer decides whether the card handles clicks: it installs
 * this view as the click listener only when both the container and its command are present. update
 * fills the texts, adapts the name's size to large font settings and loads the image with 3dp
 * rounded corners.
 */
package com.netease.edu.box.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.autostat.NodeDataType;
import com.netease.autostat.annotation.Action;
import com.netease.autostat.annotation.AutoStat;
import com.netease.autostat.annotation.NodeData;
import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IExposureCommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.TextViewUtils;

@AutoStat
public class CourseWithCenterTitleBox extends LinearLayout implements View.OnClickListener,
        IBox2<CourseWithCenterTitleBox.ViewModel, CourseWithCenterTitleBox.CommandContainer>,
        NoProguard {

    private static final String TAG = "CourseWithCenterTitleBox";

    /**
     * Holds the command run on click. Its presence at bind time decides whether a click listener
     * is installed.
     */
    @Action
    private CommandContainer mCommandContainer;

    private ViewModel mViewModel;

    private ImageView mCourseImage;

    private TextView mCourseName;

    private TextView mCourseDesc;

    public CourseWithCenterTitleBox(Context context) {
        this(context, null, 0);
    }

    public CourseWithCenterTitleBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CourseWithCenterTitleBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.box_course_with_center_title, this);

        init();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    /**
     * Binding again with a null container or command removes the listener, so later clicks run
     * nothing.
     */
    @Override
    public void bindCommandContainer(CommandContainer commandContainer) {
        mCommandContainer = commandContainer;
        if (mCommandContainer == null || mCommandContainer.command == null) {
            setOnClickListener(null);
        } else {
            setOnClickListener(this);
        }
    }

    @Override
    public void update() {
        if (mViewModel == null) {
            return;
        }

        // Null title or description values show as empty text, because TextView turns null into an
        // empty string.
        mCourseName.setText(mViewModel.title);
        mCourseDesc.setText(mViewModel.description);

        /**
         * 适配大格式字体
         */
        TextViewUtils.adaptLargeFontSize(mCourseName, 14, 16);

        // A new image config with a 3dp corner radius is built on every update.
        DisplayImageConfig config = new DisplayImageConfig.Builder()
                .setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(3), 0))
                .build();
        ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), mViewModel.imageUrl, mCourseImage, config);
    }

    /**
     * Checks again at click time, because the container's package-private command field can be
     * changed after binding.
     */
    @Override
    public void onClick(View v) {
        if (mCommandContainer != null && mCommandContainer.command != null) {
            mCommandContainer.command.execute();
        }
    }

    private void init() {
        mCourseImage = (ImageView) findViewById(R.id.course_image);
        mCourseName = (TextView) findViewById(R.id.course_name);
        mCourseDesc = (TextView) findViewById(R.id.course_desc);
    }

    /**
     * The fields are private and have no setters here. seriesType starts as the string value of
     * NodeDataType.Series.
     */
    public final static class ViewModel implements IViewModel {
        @NodeData
        private String title;

        private String description;

        @NodeData
        private String imageUrl;

        @NodeData
        private String seriesType = NodeDataType.Series.getValueStr();
    }

    public static class CommandContainer implements ICommandContainer, IExposureCommandContainer {
        ICommand command;
    }
}

/*
 * Shows a course card with a title and a cover image, filled from a ViewModel and an optional
 * CommandContainer bound through IBox2. Callers bind the view model and then call update, which
 * copies its title and image URL into the inflated child views. A click anywhere on the card runs
 * the view model's click command and then the container's command, each only if it is set.
 */
package com.netease.edu.box.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.edu.util.Command;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.IExposureCommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.NoProguard;

/**
 * 课程卡片样式
 *
 */
public class CourseBox4 extends RelativeLayout implements View.OnClickListener,
                                                          IBox2<CourseBox4.ViewModel, CourseBox4.CommandContainer>, NoProguard {

    public static final String TAG = "CourseBox4";

    private View       mTextContainer;
    private ImageView  mCourseImg;
    private TextView   mCourseName;

    /**
     * Set only by bindViewModel and read by both update and onClick, so binding a new model
     * changes click behaviour at once but changes nothing on screen until update runs.
     */
    private ViewModel       mViewModel;
    private CommandContainer mCommandContainer;

    public CourseBox4(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CourseBox4(Context context){
        this(context, null);
    }

    /**
     * initView must run after inflate, because it looks up child views that exist only once the
     * layout has been inflated into this card.
     */
    public CourseBox4(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        inflate(context, R.layout.edu_box_composite_item_card, this);
        initView();
    }

    /**
     * One click can fire two commands: the view model's command runs first, then the container's.
     * A null model or container skips only its own command.
     */
    @Override
    public void onClick(View view) {
        if (mViewModel != null && mViewModel.clickCommand != null) {
            mViewModel.clickCommand.execute();
        }
        if (mCommandContainer != null && mCommandContainer.command != null) {
            mCommandContainer.command.execute();
        }
    }

    @Override
    public void bindCommandContainer(CommandContainer commandContainer) {
        mCommandContainer = commandContainer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initView() {
        mCourseImg = (ImageView) findViewById(R.id.composite_card_img);
        mCourseName = (TextView) findViewById(R.id.composite_card_title);
        mTextContainer = findViewById(R.id.composite_card_title_layout);
        setOnClickListener(this);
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
     * A null model hides the whole card. An empty title hides the whole title container instead of
     * showing a blank row. An empty image URL falls back to the default drawable, which replaces
     * any image the view showed before.
     */
    @Override
    public void update() {
        if (mViewModel == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(mViewModel.getTitle())) {
            mTextContainer.setVisibility(View.VISIBLE);
            mCourseName.setText(mViewModel.getTitle());
        } else {
            mTextContainer.setVisibility(GONE);
        }
        String imageUrl = mViewModel.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderManager.getImageLoader().load(getContext(), imageUrl, mCourseImg);
        } else {
            mCourseImg.setImageResource(R.drawable.default_img);
        }
    }

    /**
     * The fields are package-private and have no setters here, so only code in this package can
     * fill them. onClick reads clickCommand directly.
     */
    public static class ViewModel implements IViewModel {
        Command clickCommand;

        String title;
        String imageUrl;

        String getImageUrl() {
            return imageUrl;
        }

        String getTitle() {
            return title;
        }
    }

    public static class CommandContainer implements IExposureCommandContainer{
        Command command;
    }
}

/*
 * Shows a small vertical course card with a cover image that has 3dp rounded corners, a title and
 * an optional tag, filled from a ViewModel. update pushes the model's values into the child views
 * found after inflation. A click on the card runs the model's click command if it is set. Binding
 * a command container has no effect.
 */
package com.netease.edu.box.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;

public class CourseRecordBox extends RelativeLayout implements View.OnClickListener,IBox2<CourseRecordBox.ViewModel,ICommandContainer>,NoProguard {

    private static final String TAG ="CourseRecordBox";

    protected ViewModel    mViewModel;

    protected ImageView mCourseImageView;
    protected TextView mCourseTitle;
    protected TextView mCourseTag;

    /**
     * Built once in initView and reused for every image load.
     */
    private DisplayImageConfig mDisplayImageOptions;

    private Context mContext;

    public CourseRecordBox(Context context) {
        this(context, null, 0);
    }

    public CourseRecordBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseRecordBox(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The order matters: inflate with attachToRoot set to true so the children belong to this
     * card, then look them up, then register the click listener. The image config is built last.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.edu_item_course_card_vertical_small_record, this, true);
        findViewById();
        setOnClickListener(this);
        // The corner radius is 3dp converted to pixels for the current screen density.
        mDisplayImageOptions = new DisplayImageConfig.Builder().setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(3), 0)).build();
    }


    @Override
    public void onClick(View v) {
        if (mViewModel != null && mViewModel.clickCommand != null) {
            mViewModel.clickCommand.execute();
        }

    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
    }

    /**
     * This no-argument overload shadows nothing; the calls inside it resolve to
     * View.findViewById(int).
     */
    private void findViewById(){
        mCourseImageView =  (ImageView)findViewById(R.id.course_image);
        mCourseTitle =  (TextView)findViewById(R.id.course_title_vertical);
        mCourseTag = (TextView) findViewById(R.id.course_tag);
    }

    private void setCourseImageView(String imageUrl) {
        ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), imageUrl, mCourseImageView,mDisplayImageOptions);
    }

    /**
     * An empty or null title leaves whatever text the view already shows.
     */
    private void setTitleTextView(String title) {
        if (!TextUtils.isEmpty(title)) {
            mCourseTitle.setText(title);
        }

    }

    /**
     * The tag view is visible only while there is non-empty tag text, so an empty tag hides any
     * tag left from an earlier model.
     */
    private void setCourseTagView(String text){
        if (!TextUtils.isEmpty(text)){
            mCourseTag.setVisibility(View.VISIBLE);
            mCourseTag.setText(text);
        }else {
            mCourseTag.setVisibility(View.GONE);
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
        // A null model returns early without hiding or clearing anything, so the card keeps
        // showing the last bound data.
        if(mViewModel==null) return;
        setTitleTextView(mViewModel.getTitle());
        setCourseImageView(mViewModel.getImageUrl());
        setCourseTagView(mViewModel.getTag());
    }


    /**
     * The fields are private and have no setters here. update reads them through the getters, and
     * the enclosing class's onClick reads clickCommand directly.
     */
    public static class ViewModel  implements IViewModel{

        private String title;

        private String imageUrl;

        private String tag;

        private ICommand clickCommand;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTag() {
            return tag;
        }

    }

}

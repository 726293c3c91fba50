/*
 * Shows a clickable card for a recently studied course, with its cover image, name, percentage
 * progress and an optional offline tag. At construction, the view model turns a 0–1 progress
 * fraction into a whole percent and picks the tag from an offline flag. update() copies these
 * values into the inflated views. A tap anywhere on the card asks the command container to open
 * the course by its course and class ids. equals and hashCode let models with identical fields
 * count as the same.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.image.RoundedImageView;
import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ResourcesUtils;

public class RecentCourseCardBox extends RelativeLayout implements View.OnClickListener, IBox2<RecentCourseCardBox.ViewModel, IHomePageCommandContainer>, NoProguard {

    private RoundedImageView mCourseImage;
    private ProgressBar mProgressBar;
    private TextView mProgressText, mCourseName, mCourseTag;
    private ViewModel mViewModel;
    private IHomePageCommandContainer mCommandContainer;

    /**
     * Shared by every card: one drawable shows while the image loads and another shows if the load
     * fails.
     */
    private static DisplayImageConfig sOptions = new DisplayImageConfig.Builder().
            setErrorResId(R.drawable.img_item_default).setPlaceholderResId(R.drawable.shape_item_default_img).build();

    public RecentCourseCardBox(Context context) {
        this(context, null);
    }

    public RecentCourseCardBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain into this one, so inflation and view lookup happen once per
     * card.
     */
    public RecentCourseCardBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.box_home_recent_course_card, this);
        init();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(final ViewModel mViewModel) {
        this.mViewModel = mViewModel;
    }

    @Override
    public void update() {
        if (mViewModel != null) {
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), mViewModel.getImageUrl(), mCourseImage, sOptions);
            mCourseName.setText(mViewModel.getCourseName());
            mProgressText.setText(ResourcesUtils.getFormattedString(R.string.enterprise_main_home_recent_learn_progress, new Object[]{mViewModel.getProgress()}));
            mProgressBar.setProgress(mViewModel.getProgress());
            // An empty tag, which online courses get, hides the tag view entirely.
            if (!TextUtils.isEmpty(mViewModel.getTag())) {
                mCourseTag.setText(mViewModel.getTag());
                mCourseTag.setVisibility(VISIBLE);
            } else {
                mCourseTag.setVisibility(GONE);
            }
        }
    }

    @Override
    public void bindCommandContainer(final IHomePageCommandContainer commandContainer) {
        this.mCommandContainer = commandContainer;
    }

    @Override
    public void onClick(final View v) {
        if (mCommandContainer != null) {
            // Requires a bound model by the time of the tap, because its ids are read directly.
            mCommandContainer.openRecentCourse(mViewModel.getCourseId(), mViewModel.getClassId());
        }
    }

    private void init() {
        mCourseImage = (RoundedImageView) findViewById(R.id.iv_course_image);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        mProgressText = (TextView) findViewById(R.id.tv_progress);
        mCourseName = (TextView) findViewById(R.id.tv_course_name);
        mCourseTag = (TextView) findViewById(R.id.iv_course_tag);
        // The whole card is the click target, not one of its child views.
        setOnClickListener(this);
    }

    public static class ViewModel implements IHomeItemViewModel {

        private long courseId, classId;
        private String courseName;
        private String courseImageUrl;
        private int progress;
        private String courseTag;


        /**
         * @param progress [0-1]
         */
        public ViewModel(long courseId, long classId, String courseName, String courseImageUrl, float progress, boolean isOffline) {
            this.courseId = courseId;
            this.classId = classId;
            this.courseName = courseName;
            this.courseImageUrl = courseImageUrl;
            // Truncates toward zero, so 0.456 becomes 45 and 1.0 becomes 100.
            this.progress = (int)(progress * 100);
            // Online courses get an empty tag, which update() treats as having no tag.
            this.courseTag = isOffline ? ResourcesUtils.getString(R.string.enterprise_main_home_offline_course_tag) : "";
        }

        public long getCourseId() {
            return courseId;
        }

        public long getClassId() {
            return classId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getImageUrl() {
            return courseImageUrl;
        }

        public int getProgress() {
            return progress;
        }

        public String getTag() {
            return courseTag;
        }

        @Override
        public String toString() {
            // The expression starts with long + long, so the two ids are added as numbers before
            // any text joins. For example, ids 3 and 4 with name "A" give a string beginning "7A".
            return courseId + classId + courseName + courseImageUrl + progress + courseTag;
        }

        @Override
        public int hashCode() {
            // Equal models share every field and so the same string, which keeps hashes consistent
            // with equals. Unequal models may still collide, as ids 3,4 and 4,3 do.
            return this.toString().hashCode();
        }

        /**
         * hashCode follows toString; equality compares the fields themselves.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ViewModel)) {
                return false;
            }
            ViewModel other = (ViewModel) o;
            // TextUtils.equals treats two nulls as equal, so null names, URLs or tags compare
            // without throwing.
            return courseId == other.courseId && classId == other.classId && progress == other.progress
                    && TextUtils.equals(courseName, other.courseName)
                    && TextUtils.equals(courseImageUrl, other.courseImageUrl)
                    && TextUtils.equals(courseTag, other.courseTag);
        }
    }


}

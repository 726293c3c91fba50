/*
 * Shows one project card in home-page lists. It inflates its layout, fills in the name, cover,
 * count and summary from the bound model in update, and sends clicks to the command container to
 * open the project. The model's status picks the style. Status 0 gives a large card with a bold
 * name, a taller image and a fixed width; 2 gives a plain name with smaller margins; 3 leaves the
 * inflated layout untouched. Any other value only clears two image corners and sets the name's
 * margins.
 */
package com.netease.edu.study.enterprise.resource.box;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.image.RoundedImageView;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.box.homepage.IHomePageCommandContainer;
import com.netease.edu.study.enterprise.resource.viewmodel.ProjectItemViewModel;
import com.netease.framework.box.IBox2;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ResourcesUtils;

public class ProjectItemBox extends RelativeLayout implements View.OnClickListener, IBox2<ProjectItemViewModel, IHomePageCommandContainer>,
        NoProguard {

    /**
     * Shared image options: the default image when loading fails and a placeholder shape while
     * loading.
     */
    private static DisplayImageConfig sOptions = new DisplayImageConfig.Builder()
            .setErrorResId(R.drawable.img_item_default)
            .setPlaceholderResId(R.drawable.shape_item_default_img)
            .build();

    private TextView mTvProjectName;

    private RoundedImageView mIvProjectImage;

    private TextView mTvProjectContentCount;

    private TextView mTvProjectLector;

    private IHomePageCommandContainer mCommandContainer;

    private ProjectItemViewModel mProjectItemViewModel;

    private View mViewLayout;

    /**
     * The one- and two-argument constructors chain to the three-argument one, so initView runs
     * once however the view is created.
     */
    public ProjectItemBox(Context context) {
        this(context, null);
    }

    public ProjectItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProjectItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Finds the child views after inflating into this layout, and makes the whole card clickable.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_project_item, this);
        mViewLayout = findViewById(R.id.layout);
        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mIvProjectImage = (RoundedImageView) findViewById(R.id.iv_project_image);
        mTvProjectContentCount = (TextView) findViewById(R.id.tv_project_content_count);
        mTvProjectLector = (TextView) findViewById(R.id.tv_project_lector);
        setOnClickListener(this);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ProjectItemViewModel projectItemViewModel) {
        mProjectItemViewModel = projectItemViewModel;
    }

    @Override
    public void update() {
        if (mProjectItemViewModel == null) {
            return;
        }
        mTvProjectName.setText(mProjectItemViewModel.getName());
        ImageLoaderManager.getImageLoader().loadWithConfig(
                getContext(),
                mProjectItemViewModel.getCoverUrl(),
                mIvProjectImage,
                sOptions);
        mTvProjectContentCount.setText(ResourcesUtils.getFormattedString(R.string
                .enterprise_resource_project_content_format, mProjectItemViewModel.getType()));
        // The lector line shows the summary only when it is non-empty; otherwise it is gone and
        // takes no space.
        if (!TextUtils.isEmpty(mProjectItemViewModel.getSummary())) {
            mTvProjectLector.setVisibility(View.VISIBLE);
            mTvProjectLector.setText(ResourcesUtils.getFormattedString(R.string
                    .enterprise_resource_lector_format, mProjectItemViewModel.getSummary()));
        } else {
            mTvProjectLector.setVisibility(View.GONE);
        }
        // Status 3 skips the home-style changes; any other value goes through setHomeTypeView.
        int courseListType = mProjectItemViewModel.getStatus();
        if (courseListType != 3) {
            setHomeTypeView(courseListType);
        }
    }

    /**
     * 按首页样式调整布局
     */
    private void setHomeTypeView(int courseListType) {
        // Top and left margins stay 0 unless the status is 0 or 2, while the bottom margin is
        // always 8dp converted to pixels.
        int top = 0;
        int left = 0;
        int bottom = DensityUtils.dpToPx(8);
        // Sets the radius of the corners RoundedImageView indexes as 3 and 2 to zero.
        mIvProjectImage.setCornerRadius(3, 0.0f);
        mIvProjectImage.setCornerRadius(2, 0.0f);
        if (courseListType == 0) {
            mTvProjectName.setTypeface(Typeface.DEFAULT_BOLD);
            mTvProjectName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesUtils.getDimension(R.dimen.fs5));
            left = DensityUtils.dpToPx(15);
            top = DensityUtils.dpToPx(14);
            mTvProjectName.setMaxLines(1);
            // For status 0 the image params get a 162dp height and the inner layout params a 286dp
            // width, both changed in place, and the card takes the large background.
            ViewGroup.LayoutParams layoutParams = mIvProjectImage.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(162);
            ViewGroup.LayoutParams viewLayoutParams = mViewLayout.getLayoutParams();
            viewLayoutParams.width = DensityUtils.dpToPx(286);
            setBackgroundResource(R.drawable.bg_home_project_big);
        } else if (courseListType == 2) {
            mTvProjectName.setTypeface(Typeface.DEFAULT);
            left = DensityUtils.dpToPx(12);
            top = DensityUtils.dpToPx(10);
        }

        // The casts require both text views to carry RelativeLayout.LayoutParams. The name gets
        // equal left and right margins, for example 15dp each for status 0, and the count takes
        // only the same left margin, keeping its other margins, so the two line up.
        LayoutParams nameLayoutParams = (LayoutParams) mTvProjectName.getLayoutParams();
        LayoutParams countLayoutParams = (LayoutParams) mTvProjectContentCount.getLayoutParams();
        nameLayoutParams.setMargins(left, top, left, bottom);
        countLayoutParams.setMargins(left, countLayoutParams.topMargin, countLayoutParams.rightMargin, countLayoutParams.bottomMargin);

    }

    @Override
    public void bindCommandContainer(IHomePageCommandContainer commandContainer) {
        this.mCommandContainer = commandContainer;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a container is bound; the project is opened by the model's
        // resource and item ids.
        if (mCommandContainer != null) {
            mCommandContainer.openProjectCard(mProjectItemViewModel.getResourceId(), mProjectItemViewModel
                    .getItemId());
        }
    }
}

/*
 * Shows one course card in a home-page list. bindViewModel stores the model, and update copies its
 * cover, first tag, name, type value and summary into the inflated child views. A click asks the
 * bound command container to open the course. Bind the model and the container, then call update;
 * with no model bound, update does nothing.
 */
package com.netease.edu.study.enterprise.resource.box;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.main.box.homepage.IHomePageCommandContainer;
import com.netease.edu.study.enterprise.resource.viewmodel.CourseItemViewModel;
import com.netease.framework.box.IBox2;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.ResourcesUtils;

public class CourseItemBox extends ConstraintLayout implements View.OnClickListener, IBox2<CourseItemViewModel, IHomePageCommandContainer> {

    /**
     * Shared by every instance: it shows the default image when loading fails and a placeholder
     * shape while loading.
     */
    private static DisplayImageConfig imageOptions = new DisplayImageConfig.Builder().setErrorResId
            (R.drawable.img_item_default).setPlaceholderResId(R.drawable.shape_item_default_img)
            .build();

    private CourseItemViewModel viewModel;

    private IHomePageCommandContainer commandContainer;

    private TextView nameView;

    private ImageView imageView;

    private TextView tagView;

    private TextView contentCountView;

    private TextView lectorView;

    public CourseItemBox(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates into this view itself, so the layout's children can be found by id here, and the
     * whole card is the click target.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_course_item, this);
        nameView = findViewById(R.id.tv_course_name);
        imageView = findViewById(R.id.iv_course_image);
        tagView = findViewById(R.id.iv_course_tag);
        contentCountView = findViewById(R.id.tv_course_content_count);
        lectorView = findViewById(R.id.tv_course_lector);
        setOnClickListener(this);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(CourseItemViewModel object) {
        this.viewModel = object;
    }

    @Override
    public void update() {
        if (viewModel == null) {
            return;
        }
        ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), viewModel.getCoverUrl(), imageView, imageOptions);
        // Only the first tag is shown; an empty tag list hides the tag view.
        if (viewModel.getTags().size() > 0) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(viewModel.getTags().get(0));
        } else {
            tagView.setVisibility(GONE);
        }
        nameView.setText(viewModel.getName());
        // The count line is filled from the model's type value.
        contentCountView.setText(ResourcesUtils.getFormattedString(R.string.enterprise_resource_course_content_format, viewModel.getType()));
        // The lector line shows the summary and is gone when the summary is null or empty, so it
        // takes no space.
        if (!TextUtils.isEmpty(viewModel.getSummary())) {
            lectorView.setVisibility(VISIBLE);
            lectorView.setText(ResourcesUtils.getFormattedString(R.string.enterprise_resource_lector_format, viewModel.getSummary()));
        } else {
            lectorView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a container is bound; the model's resource and item ids
        // identify the course.
        if(commandContainer != null){
            commandContainer.openCourseCard(viewModel.getResourceId(),viewModel.getItemId());
        }
    }

    @Override
    public void bindCommandContainer(IHomePageCommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }
}

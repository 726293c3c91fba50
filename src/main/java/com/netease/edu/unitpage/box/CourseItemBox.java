/*
 * Shows a course card with a title, a source and a cover image inside a RelativeLayout. The model
 * is stored by bindViewModel or setViewModel and copied into the views only when update() runs.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.StudyImageLoaderUtil;

public class CourseItemBox extends RelativeLayout implements IBox
{
    private ImageView coverImage;
    private ViewModel viewModel;
    private TextView titleView;
    private TextView sourceView;
    /**
     * Holds the constructor's context. Here it is used only to get the inflater.
     */
    private Context context;

    @Override
    public void bindViewModel(Object model)
    {
        setViewModel((ViewModel) model);
    }

    public interface ViewModel
    {
        String getTitle();

        String getSource();

        String getImageUrl();
    }

    /**
     * The other two constructors chain into this one, so inflating and looking up views happen
     * once per instance on every path.
     */
    public CourseItemBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.box_course_item, this);
        initViews();
    }

    public CourseItemBox(Context context)
    {
        this(context, null);
    }

    public CourseItemBox(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.course_title);
        sourceView = (TextView) findViewById(R.id.course_source);
        coverImage = (ImageView) findViewById(R.id.course_image);
    }

    @Override
    public View asView()
    {
        return this;
    }

    public void setViewModel(ViewModel viewModel)
    {
        // A null model is ignored, so the box keeps whatever was bound before.
        if (null != viewModel)
        {
            this.viewModel = viewModel;
        }
    }

    @Override
    public void update()
    {
        // Without a model the views keep their current content.
        if (null == viewModel)
        {
            return;
        }
        titleView.setText(viewModel.getTitle());
        sourceView.setText(viewModel.getSource());
        // Unlike the other boxes, no target size is passed to the loader for this image.
        StudyImageLoaderUtil.getInstance().displayImage(viewModel.getImageUrl(),
                coverImage);
    }
}

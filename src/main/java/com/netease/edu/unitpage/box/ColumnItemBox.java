/*
 * Shows a column card with a square cover image, a title, a source and a latest-update line. The
 * model is stored by bindViewModel or setViewModel and applied to the cached views only when
 * update() runs.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyImageLoaderUtil;

public class ColumnItemBox extends LinearLayout implements IBox
{
    private ImageView coverImage;
    private TextView titleView;
    private TextView sourceView;
    private TextView latestUpdateView;

    private ViewModel viewModel;

    @Override
    public void bindViewModel(Object model)
    {
        // A null passes the cast and is then ignored by setViewModel, while any other type throws
        // ClassCastException.
        setViewModel((ViewModel) model);
    }

    public interface ViewModel
    {
        String getImageUrl();

        String getTitle();

        String getSource();

        String getLatestUpdate();
    }

    public ColumnItemBox(Context context) {
        this(context, null);
    }

    public ColumnItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.box_column_item, this);
        initViews();
    }

    private void initViews()
    {
        coverImage = (ImageView)findViewById(R.id.image);
        titleView = (TextView)findViewById(R.id.title);
        sourceView = (TextView)findViewById(R.id.source);
        latestUpdateView = (TextView)findViewById(R.id.latest_update);
    }

    @Override
    public View asView()
    {
        return this;
    }

    public void setViewModel(ViewModel model)
    {
        // A null model leaves the earlier one bound.
        if(null != model)
        {
            this.viewModel = model;
        }
    }

    @Override
    public void update()
    {
        // With no model this returns without touching the views or the box's visibility.
        // BookItemBox, by contrast, hides itself in this case.
        if(null == viewModel)
        {
            return;
        }
        // The cover is requested as a 110dp square, converted to pixels.
        StudyImageLoaderUtil.getInstance().displayImage(viewModel.getImageUrl(),
                coverImage,
                DensityUtils.dpToPx(110),
                DensityUtils.dpToPx(110));

        titleView.setText(viewModel.getTitle());
        sourceView.setText(viewModel.getSource());
        // The latest update string is passed as the argument of a format string resource, not
        // shown on its own.
        latestUpdateView.setText(ResourcesUtils.getFormattedString(R.string.unit_page_column_update_format,
                viewModel.getLatestUpdate()));
    }
}

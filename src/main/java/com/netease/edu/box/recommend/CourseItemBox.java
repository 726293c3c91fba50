/*
 * A single course card showing a cover image, title, provider name and provider description from
 * the bound item; the composite course row creates it as one of its cards. Each text view is
 * hidden when its value is null or empty.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.imagemodule.ImageLoaderManager;

/**
 * 课程框
 *
 */

public class CourseItemBox extends AbstractItemBox {

    private ImageView imageView;

    private TextView titleView;

    private TextView providerView;

    private TextView providerDescView;


    public CourseItemBox(Context context) {
        this(context, null);
    }

    public CourseItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated into this box before the lookups that need its children.
        LayoutInflater.from(context).inflate(R.layout.edu_box_course_item, this);
        imageView = (ImageView) this.findViewById(R.id.edu_box_course_item_image);
        titleView = (TextView) this.findViewById(R.id.edu_box_course_item_title);
        providerView = (TextView) this.findViewById(R.id.edu_box_course_item_provider);
        providerDescView = (TextView) this.findViewById(R.id.edu_box_course_item_provider_desc);
        // Clicks anywhere on the card go to this box's own click handling.
        setOnClickListener(this);
    }

    @Override
    public void update() {
        super.update();
        // Without an image URL, the card shows the small recommend background drawable instead.
        if (!TextUtils.isEmpty(getImageUrl())) {
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), getImageUrl(), imageView, mDisplayImageConfig);
        } else {
            imageView.setImageResource(R.drawable.edu_recommend_bg_single_small);
        }
        // mItemData is read without a null check, so a view model must be bound before update(),
        // as the composite row does.
        String title = mItemData.getTitle();
        // Hiding an empty field, rather than only clearing it, removes its space so the remaining
        // lines close up.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        String provider = mItemData.getName();
        if (!TextUtils.isEmpty(provider)) {
            providerView.setVisibility(View.VISIBLE);
            providerView.setText(provider);
        } else {
            providerView.setVisibility(View.GONE);
        }
        String providerDesc = mItemData.getDescription();
        if (!TextUtils.isEmpty(providerDesc)) {
            providerDescView.setVisibility(View.VISIBLE);
            providerDescView.setText(providerDesc);
        } else {
            providerDescView.setVisibility(View.GONE);
        }

    }
}

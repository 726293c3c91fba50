/*
 * Shows one section title line in the recommend list and hides itself when there is nothing to
 * show.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.box.R;

public class NormalTitleItemBox extends AbstractItemBox {

    private TextView titleView;

    public NormalTitleItemBox(Context context) {
        this(context, null);
    }

    public NormalTitleItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalTitleItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the title layout into this box and keeps its text view for update.
     */
    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.edu_box_normal_title_item, this);
        titleView = (TextView) findViewById(R.id.edu_box_normal_title_item_title);
    }

    @Override
    public void update() {
        super.update();
        // Missing data and an empty title both hide the box, so an item without a title takes no
        // space.
        if (mItemData == null || TextUtils.isEmpty(mItemData.getTitle())) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            titleView.setText(mItemData.getTitle());
        }
    }
}

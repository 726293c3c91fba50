/*
 * Right-hand variant that only supplies its layout; all binding, including the overlay for any
 * non-null icon type, comes from NormalResourceItemBox.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.netease.edu.box.R;

/**
 * 普通资源的盒子
 */
public class NormalResourceRightItemBox extends NormalResourceItemBox {

    protected NormalResourceRightItemBox(Context context) {
        this(context, null);
    }

    protected NormalResourceRightItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected NormalResourceRightItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout() {
        // The layout must contain every id that initViews looks up.
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_single_pic_item_right, this);
    }
}

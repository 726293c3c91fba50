/*
 * Left-hand variant of the resource box. It inflates its own layout holding the shared view ids
 * and never shows the centred icon and caption over the image.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.netease.edu.box.R;

/**
 * 普通资源的盒子
 */
public class NormalResourceLeftItemBox extends NormalResourceItemBox {

    protected NormalResourceLeftItemBox(Context context) {
        this(context, null);
    }

    protected NormalResourceLeftItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected NormalResourceLeftItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_single_pic_item_left, this);
    }

    @Override
    public void update() {
        super.update();
    }

    /**
     * Returning false makes bindCenter hide the overlay for every icon type, though the image
     * itself still loads.
     */
    @Override
    protected boolean hasIconType(ItemViewModel.IconType iconType) {
        return false;
    }
}

/*
 * Same behavior as the big image box but with a different layout, which must contain the same
 * image, title and description ids.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.view.LayoutInflater;

import com.netease.edu.box.R;

/**
 * 大图推荐框的第二种样式，只换布局
 */
public class BigImageItemBox2 extends BigImageItemBox {

    public BigImageItemBox2(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_big_image_item2, this);
    }
}

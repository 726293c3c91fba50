/*
 * Recommended-book item box that inflates the edu_box_book_item layout into itself. On every
 * update it sets an image corner radius of 3 before the shared book-item update runs.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.netease.edu.box.R;

/**
 * 推荐图书样式框
 *
 */

public class BookItemBox extends BookItemAbstractBox {

    public BookItemBox(Context context) {
        this(context, null, 0);
    }

    public BookItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_book_item, this);
    }

    @Override
    public void update() {
        setImageViewRadius(3);
        super.update();
    }
}

/*
 * Recommended-book item box that inflates the edu_box_book_item2 layout into itself and otherwise
 * uses the binding and update behaviour of BookItemAbstractBox unchanged.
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

public class BookItemBox2 extends BookItemAbstractBox {

    public BookItemBox2(Context context) {
        this(context, null, 0);
    }

    public BookItemBox2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_book_item2, this);
    }
}

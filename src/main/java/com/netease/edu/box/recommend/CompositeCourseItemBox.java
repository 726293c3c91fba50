/*
 * Concrete course-group box that supplies the edu_box_group_course_item layout, inflated into
 * itself. All view lookup, binding, scrolling and sizing come from CompositeCourseItemAbstractBox.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.netease.edu.box.R;

/**
 * 组合课程框
 *
 */

public class CompositeCourseItemBox extends CompositeCourseItemAbstractBox {

    public CompositeCourseItemBox(Context context) {
        this(context, null);
    }

    public CompositeCourseItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositeCourseItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Called from the base constructor before its view lookups, so it only inflates and touches no
     * fields of this class.
     */
    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_group_course_item, this);
    }
}

/*
 * A ListView that measures itself tall enough to show all its rows instead of scrolling, by
 * replacing the height spec with AT_MOST and a size of Integer.MAX_VALUE >> 2.
 */
package com.netease.edu.coursedetail.box.score;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScorePercentListView extends ListView {
    public ScorePercentListView(Context context) {
        super(context);
    }

    public ScorePercentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScorePercentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the bits MeasureSpec leaves for size, since
        // its top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

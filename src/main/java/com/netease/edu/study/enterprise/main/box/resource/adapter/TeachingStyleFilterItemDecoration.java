/*
 * Adds spacing around each cell of a three-column grid. Every cell gets the bottom spacing, and
 * cells in the first row also get the top spacing. Horizontal insets depend on the column: wider
 * on the outer edge of the grid, even in the middle.
 */
package com.netease.edu.study.enterprise.main.box.resource.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 教学形式 ItemDecoration
 */

public class TeachingStyleFilterItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * This must equal the grid's span count of 3.
     */
    private static int spanCount = 3;
    private int innerSpacing;
    private int edgeSpacing;
    private int topSpacing;
    private int bottomSpacing;

    public TeachingStyleFilterItemDecoration(int innerSpacing, int edgeSpacing, int topSpacing, int bottomSpacing) {
        this.innerSpacing = innerSpacing;
        this.edgeSpacing = edgeSpacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
        // Adapter positions 0 to 2 form the first row.
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.top = topSpacing;
        }

        // With inner 10dp and edge 5dp, the left column gets 15dp left and 5dp right. The right
        // column gets 5dp left and 15dp right, and the middle column gets 10dp on each side.
        if (parent.getChildAdapterPosition(view)%spanCount == 0) {
            //左侧第一个
            outRect.left = innerSpacing + edgeSpacing;
            outRect.right = edgeSpacing;
        } else if (parent.getChildAdapterPosition(view)%spanCount == spanCount - 1) {
            //右侧一个
            outRect.left = edgeSpacing;
            outRect.right = innerSpacing + edgeSpacing;
        } else {
            //中间
            outRect.left = innerSpacing;
            outRect.right = innerSpacing;
        }

    }
}

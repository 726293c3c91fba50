/*
 * Supplies per-item spacing for a RecyclerView grid and hands every decision to a pluggable
 * DecorationConditions. For each item, getItemOffsets takes the adapter position and view type,
 * asks whether to decorate, which border to use and where the item sits in its row, then writes
 * pixel offsets into the Rect that RecyclerView passes in. DecorationBorder carries those offsets,
 * converted from dp once when it is built.
 */
package com.netease.edu.study.enterprise.box;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.framework.util.DensityUtils;

public class GridRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private DecorationConditions conditions;

    public void setConditions(DecorationConditions conditions) {
        this.conditions = conditions;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        int itemType = parent.getAdapter().getItemViewType(pos);
        // With no conditions set, the Rect keeps what the base class wrote, so no spacing is
        // added.
        if (conditions == null) {
            return;
        }
        if (conditions.shouldDecorate(pos, itemType)) {
            DecorationBorder border = conditions.getBorder(pos, itemType);
            outRect.top = border.getTop();
            outRect.bottom = border.getBottom();
            // Both sides start with the gap between neighbours, and getPosition then swaps one
            // side for the edge gap: 0 replaces the left, -1 the right, and any other value keeps
            // both. Example with DecorationBorder(8, 8, 4, 12): a first item gets 12dp left and
            // 4dp right (in pixels), and a middle item gets 4dp on each side.
            outRect.left = border.getHorizontal();
            outRect.right = border.getHorizontal();
            int multi_pos = conditions.getPosition(pos, itemType);
            if (multi_pos == 0) {
                outRect.left = border.getEdge();
            } else if (multi_pos == -1) {
                outRect.right = border.getEdge();
            }
        }
    }


    /**
     * getPosition and getBorder are only called for items where shouldDecorate returned true, and
     * all three receive the same adapter position and view type.
     */
    public interface DecorationConditions {
        boolean shouldDecorate(int pos, int itemType);

        int getPosition(int pos, int itemType);

        DecorationBorder getBorder(int pos, int itemType);
    }

    public static class DecorationBorder {
        private int top;
        private int bottom;
        private int horizontal;
        private int edge;

        /**
         * @param horizontal  与相邻item之间间隔
         * @param edge        与边缘间距
         */
        public DecorationBorder(int top, int bottom, int horizontal, int edge) {
            // Values are taken in dp and stored as pixels, so every getter returns pixels ready
            // for the Rect.
            this.top = DensityUtils.dpToPx(top);
            this.bottom = DensityUtils.dpToPx(bottom);
            this.horizontal = DensityUtils.dpToPx(horizontal);
            this.edge = DensityUtils.dpToPx(edge);
        }

        public int getTop() {
            return top;
        }

        public int getBottom() {
            return bottom;
        }

        public int getHorizontal() {
            return horizontal;
        }

        public int getEdge() {
            return edge;
        }
    }
}

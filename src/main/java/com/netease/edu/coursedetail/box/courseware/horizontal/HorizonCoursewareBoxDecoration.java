package com.netease.edu.coursedetail.box.courseware.horizontal;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.util.DensityUtils;

/**
 * MIT项目 课程详情 学习单元 水平 分割线
 */
public class HorizonCoursewareBoxDecoration extends RecyclerView.ItemDecoration {

    /**
     * One divider: its thickness in pixels, and whether it is inset by dividerPadding at both
     * ends.
     */
    private static class DividerDesc {

        private boolean hasPadding = true;
        private int     height;

        public DividerDesc(int height, boolean hasPadding) {
            this.height = height;
            this.hasPadding = hasPadding;
        }
    }

    // 分割线高度
    private static int            dividerHeight;
    // 方向
    private static int            orientation;
    // 颜色
    private final Drawable divider;
    // 分割线间隔
    private final int     dividerPadding;

    /**
     * dividerHeight and orientation are static, so every new decoration writes them again for all
     * instances. The values are always the same 8 dp and VERTICAL.
     */
    public HorizonCoursewareBoxDecoration(Resources resources) {
        divider = new ColorDrawable(resources.getColor(R.color.color_f2f4f7));
        dividerPadding = DensityUtils.dpToPx(16);
        orientation = LinearLayoutManager.VERTICAL;
        dividerHeight = DensityUtils.dpToPx(8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets a right-side gap of divideDesc.height and no
        // other offset. This spaces the items along the horizontal list.
        DividerDesc divideDesc = getDividerDesc(view, parent);
        {
            outRect.set(0, 0, divideDesc.height, 0);
        }
    }

    /**
     * Draws a bar in the right-side gap of every visible child except the last: count is
     * childCount - 1, so with 0 or 1 children nothing is drawn. Each bar starts at the child's right
     * plus its right margin, is divideDesc.height thick, and spans the parent's height inside its
     * padding.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int count = childCount - 1;
        for (int i = 0; i < count; i++) {
            final int left;
            final int right;
            final int top;
            final int bottom;

            // draw vertical line
            {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();

                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final DividerDesc divideDesc = getDividerDesc(child, parent);
                final int effectTop;
                final int effectBottom;
                // With padding, the bar is shortened by dividerPadding (16 dp) at each end. For
                // example, with a 400 px tall parent, no parent padding and dividerPadding of 32
                // px, the bar runs from 32 to 368.
                if (divideDesc.hasPadding) {
                    effectTop = top + dividerPadding;
                    effectBottom = bottom - dividerPadding;
                } else {
                    effectTop = top;
                    effectBottom = bottom;
                }

                left = child.getRight() + params.rightMargin;
                right = left + divideDesc.height;

                divider.setBounds(left, effectTop, right, effectBottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Every item gets the same descriptor: dividerHeight thick, with no inset.
     */
    private DividerDesc getDividerDesc(View view, RecyclerView parent) {
        return new DividerDesc(dividerHeight, false);
    }

}

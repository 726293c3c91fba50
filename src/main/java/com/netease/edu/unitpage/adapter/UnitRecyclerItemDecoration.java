/*
 * Reserves and paints a coloured strip below each RecyclerView item, with the strip's height and
 * side insets chosen per item. getItemOffsets asks getDividerDesc how much space to add under a
 * view, and onDraw asks again to fill that same space. The choice depends on the adapter view type
 * of the item, on the next item's type when the item is type 50, and on whether the view is an
 * AbstractItemBox. The two heights are static fields that the constructor sets, so every instance
 * shares the values from the most recent construction.
 */
package com.netease.edu.unitpage.adapter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.edu.box.recommend.AbstractItemBox;
import com.netease.edu.unitpage.R;
import com.netease.framework.util.DensityUtils;

public class UnitRecyclerItemDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable divider;
    private final int dividerInset;
    /**
     * Static and rewritten by each constructor call. The value 1 is in raw pixels, not dp, so the
     * box separator is one pixel high on every screen density.
     */
    private static int boxDividerHeight;
    private static int defaultDividerHeight;

    public UnitRecyclerItemDecoration(Resources res)
    {
        super();
        divider = new ColorDrawable(res.getColor(R.color.color_f2f4f7));
        dividerInset = DensityUtils.dpToPx(16);
        boxDividerHeight = 1;
        defaultDividerHeight = DensityUtils.dpToPx(8);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        final int childCount = parent.getChildCount();
        // Paints a divider below every attached child, matching the space getItemOffsets reserves.
        for (int i = 0; i < childCount; i++)
        {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            final View child = parent.getChildAt(i);

            // Children of a RecyclerView carry RecyclerView.LayoutParams, so this cast holds for
            // any attached child.
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            DividerDesc descDivide = getDividerDesc(child, parent);

            if (descDivide.inset)
            {
                left = left + dividerInset;
                right = right - dividerInset;
            }

            // The strip starts below the child's bottom margin, inside the extra bottom space that
            // getItemOffsets added for the same view.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + descDivide.height;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(0, 0, 0, getDividerDesc(view, parent).height);
    }

    /**
     * Returns height 0 for views with no adapter position and for types 10, 30, 60, 100, 101 and
     * 102. Type 50 gets 0 if the next item is type 103, and otherwise the default height.
     * AbstractItemBox views get a 1px inset line, and every other view gets the default height
     * with no inset. Example: a type 50 item in the last position has no next item, so
     * nextViewType stays -1 and it gets the 8dp default.
     */
    private DividerDesc getDividerDesc(View view, RecyclerView parent)
    {
        DividerDesc descDivide;
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        // getChildAdapterPosition returns a negative value for a view that is being removed or is
        // not yet bound, so no space is reserved for it.
        if (position < 0 || position >= itemCount)
        {
            descDivide = new DividerDesc(0, false);
        }
        else
        {
            int nextViewType = -1;
            int curViewType = parent.getAdapter().getItemViewType(position);
            if (curViewType == 10
                    || curViewType == 30
                    || curViewType == 60
                    || curViewType == 100
                    || curViewType == 101
                    || curViewType == 102)
            {
                descDivide = new DividerDesc(0, false);
            }
            else if (curViewType == 50)
            {
                int nextPosition = position + 1;
                // Only the upper bound matters here, because position is already at least 0. It
                // keeps the last item from reading past the end of the adapter.
                if (nextPosition >= 0 && nextPosition < itemCount)
                {
                    nextViewType = parent.getAdapter().getItemViewType(nextPosition);
                }
                // 下一项类型为 103 时不画分割线
                if (nextViewType == 103)
                {
                    descDivide = new DividerDesc(0, false);
                }
                else
                {
                    descDivide = new DividerDesc(defaultDividerHeight, false);
                }
            }
            else if (view instanceof AbstractItemBox)
            {
                descDivide = new DividerDesc(boxDividerHeight, true);
            }
            else
            {
                descDivide = new DividerDesc(defaultDividerHeight, false);
            }
        }
        return descDivide;
    }

    private static class DividerDesc
    {
        private int height;
        /**
         * The initial true is always overwritten by the constructor, so inset comes only from the
         * caller.
         */
        private boolean inset = true;

        public DividerDesc(int dividerHeight, boolean isInset)
        {
            height = dividerHeight;
            inset = isInset;
        }
    }
}

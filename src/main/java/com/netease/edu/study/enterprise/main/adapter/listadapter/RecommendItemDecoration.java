/*
 * Adds a divider below each list child. getItemOffsets reserves desc.type pixels under the view,
 * and onDraw paints a rectangle of that height in the gap. getDividerDesc decides per child:
 * positions inside the adapter's range get height 1 in the primary colour, other positions get
 * height 0, and neither gets a side inset. The type value serves both as the height in pixels and
 * as the colour selector.
 */
package com.netease.edu.study.enterprise.main.adapter.listadapter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.util.DensityUtils;

public class RecommendItemDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable primaryDivider;

    private final Drawable secondaryDivider;

    private final int sidePadding;

    private final int primaryType;

    private final int itemSpacing;

    public RecommendItemDecoration(Resources resources)
    {
        primaryDivider = new ColorDrawable(resources.getColor(R.color.color_e6eaf2));
        secondaryDivider = new ColorDrawable(resources.getColor(R.color.color_f2f4f7));
        sidePadding = DensityUtils.dpToPx(16);
        primaryType = 1;
        itemSpacing = DensityUtils.dpToPx(8);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        final int childCount = parent.getChildCount();

        // Stops before the last attached child, so the bottom-most visible view gets the space
        // that getItemOffsets reserved but no painted divider.
        for (int i = 0; i < childCount - 1; i++)
        {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            DividerDesc desc = getDividerDesc(child, parent);
            // An inset narrows the divider by 16dp on each side of the parent's padded width.
            if (desc.inset)
            {
                left += sidePadding;
                right -= sidePadding;
            }
            final int top = child.getBottom() + params.bottomMargin;
            // The divider height in pixels equals desc.type, so type 1 draws a 1px line that
            // starts just below the child's bottom margin.
            final int bottom = top + desc.type;
            if (desc.type == primaryType)
            {
                primaryDivider.setBounds(left, top, right, bottom);
                primaryDivider.draw(canvas);
            }
            else
            {
                secondaryDivider.setBounds(left, top, right, bottom);
                secondaryDivider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        DividerDesc desc = getDividerDesc(view, parent);
        outRect.set(0, 0, 0, desc.type);
    }

    private DividerDesc getDividerDesc(View view, RecyclerView parent)
    {
        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        final int itemCount = parent.getAdapter().getItemCount();
        DividerDesc desc;
        // A view with no adapter position (-1) or with a position past the count gets a
        // zero-height description, so no space is reserved for it.
        if (childAdapterPosition < 0 || childAdapterPosition >= itemCount)
        {
            desc = new DividerDesc(0, false);
        }
        else
        {
            parent.getAdapter().getItemViewType(childAdapterPosition);
            desc = new DividerDesc(primaryType, false);
        }
        return desc;
    }

    /**
     * The fields default type to primaryType and inset to true, but the constructor always
     * overwrites both.
     */
    private class DividerDesc
    {
        private int type = primaryType;

        private boolean inset = true;

        public DividerDesc(int type, boolean inset)
        {
            super();
            this.type = type;
            this.inset = inset;
        }
    }
}

/*
 * Draws a row of dots. Subclasses supply the count and two drawables. onMeasure sizes every slot
 * to the larger width and height of the two drawables, plus the gaps and padding. onDraw paints
 * the normal drawable in each slot and draws the highlight over the slot at currentItem.
 * setCurrentItem clamps the index and requests a redraw.
 */
package com.netease.edu.box.banner.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用于实现轮播图，viewpager中下放的小圆点
 */
public abstract class AbsIndicator extends View {

    /**
     * -1 means no slot is highlighted.
     */
    private int currentItem = -1;
    private int gap;
    private Context context;
    private int contentWidth, contentHeight;
    private int itemWidth, itemHeight;

    public AbsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGap(10);
    }

    public AbsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsIndicator(Context context) {
        this(context, null);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setGap(int dip) {
        // Converts dp to pixels using the screen density.
        gap = (int) (dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Values below 0 become 0 and values past the end become count - 1. With count 0 that gives
     * -1, so nothing is highlighted and no redraw is requested.
     */
    public void setCurrentItem(int item) {
        if (item != currentItem) {
            if (item < 0) {
                item = 0;
            } else if (item >= getCount()) {
                item = getCount() - 1;
            }
            currentItem = item;
            if (currentItem >= 0) {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        itemWidth = getIndicator().getIntrinsicWidth() > getHighlight().getIntrinsicWidth() ?
                getIndicator().getIntrinsicWidth() : getHighlight().getIntrinsicWidth();

        itemHeight = getIndicator().getIntrinsicHeight() > getHighlight().getIntrinsicHeight() ?
                getIndicator().getIntrinsicHeight() : getHighlight().getIntrinsicHeight();

        // Example: 3 slots 12 px wide with a 15 px gap give 36 + 30 = 66 px before padding; gaps
        // sit only between slots.
        contentWidth = itemWidth * getCount() + gap * Math.max(getCount() - 1, 0) + getPaddingLeft() + getPaddingRight();
        contentHeight = itemHeight + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(contentWidth, contentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < getCount(); i++) {
            drawItem(canvas, getIndicator());
            if (i == currentItem) {
                drawItem(canvas, getHighlight());
            }
            // Moves to the next slot; save and restore around the loop undo the accumulated
            // shifts.
            canvas.translate(itemWidth + gap, 0);
        }
        canvas.restore();
    }

    private void drawItem(Canvas canvas, Drawable d) {
        canvas.save();
        // Centres a smaller drawable inside the slot; this relies on the drawable's bounds
        // starting at 0,0.
        canvas.translate((itemWidth - d.getIntrinsicWidth()) / 2, (itemHeight - d.getIntrinsicHeight()) / 2);
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * @return count of items
     */
    public abstract int getCount();

    /**
     * @return indicator drawable
     */
    public abstract Drawable getIndicator();

    /**
     * @return highlight drawable
     */
    public abstract Drawable getHighlight();
    
}

/*
 * Tab strip bound to a ViewPager. setViewPager registers the strip as a page-change listener and
 * builds one TextView tab per page. A listener set through setOnPageChangeListener receives each
 * callback after the strip has updated itself. Two pieces of state drive drawing: selectedPosition
 * colours the selected tab, while scrollPosition and scrollOffset, updated on each scroll frame,
 * place the indicator bar that onDraw paints along the bottom edge.
 */
package com.netease.edu.box.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自 adapter 的 getPageTitle），点击标签翻到该页，
 * 选中标签换色，指示条随翻页滑动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Only one delegate is kept; a new call replaces the previous one.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int selectedPosition;
    /** 指示条所在页与向下一页的偏移比例 */
    private int scrollPosition;
    private float scrollOffset;

    private int tabTextColor = ResourcesUtils.getColor(R.color.edu_box_tab_text);
    private int selectTabTextColor = ResourcesUtils.getColor(R.color.edu_box_tab_selected);
    private int indicatorColor = ResourcesUtils.getColor(R.color.edu_box_tab_selected);
    private int indicatorHeight = DensityUtils.dpToPx(2);
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Together with the weight of 1 on each tab, tabs stretch to fill the width when they fit
        // and scroll horizontally when they do not.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Lets this container run onDraw, which paints the indicator.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // addOnPageChangeListener keeps any other listeners already on the pager.
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * 按 adapter 当前的页数和标题重建标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The pager must be set and have an adapter before this runs.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = DensityUtils.dpToPx(12);
            tab.setPadding(padding, 0, padding, 0);
            // Copied into a final local so each click listener jumps to its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Selection and indicator are reset to the pager's current page with no offset.
        selectedPosition = pager.getCurrentItem();
        scrollPosition = selectedPosition;
        scrollOffset = 0;
        updateTabStyles();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setSelectTabTextColor(int color) {
        selectTabTextColor = color;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Sets both colour and selected state, so selector drawables on a tab can react as
            // well.
            tab.setTextColor(i == selectedPosition ? selectTabTextColor : tabTextColor);
            tab.setSelected(i == selectedPosition);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When there are no tabs yet, or the position is past the last tab, no indicator is drawn.
        if (scrollPosition >= tabsContainer.getChildCount()) {
            return;
        }
        // 指示条从当前标签向下一标签按偏移比例插值
        View current = tabsContainer.getChildAt(scrollPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Example: scrollPosition 1 and offset 0.25, with tab 1 spanning 100–200 and tab 2
        // spanning 200–320, give left 125 and right 230. On the last tab there is no next tab, so
        // the bar stays put.
        if (scrollOffset > 0 && scrollPosition + 1 < tabsContainer.getChildCount()) {
            View next = tabsContainer.getChildAt(scrollPosition + 1);
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        indicatorPaint.setColor(indicatorColor);
        // The bar is 2 dp tall and flush with the strip's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the left-hand page and the fraction toward the next page; storing them
        // lets onDraw interpolate the bar.
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selection only recolours the tabs; the indicator keeps following the scroll callbacks.
        setSelectedPosition(position);
        if (delegatePageListener != null) {
            delegatePageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrollStateChanged(state);
        }
    }
}

/*
 * Concrete dot indicator using a gray drawable for normal dots and a white one for the highlight,
 * with a count the banner sets. Both drawables get bounds at their intrinsic size, because the
 * base class draws each one at the origin after its own centring shift. The gap is set to 6 dp,
 * replacing the base default of 10.
 */
package com.netease.edu.box.banner.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.netease.edu.box.R;

public class HomeBannerIndicator extends AbsIndicator {

    private Drawable normalDrawable;
    private Drawable highlightDrawable;
    private int count;

    public HomeBannerIndicator(Context context) {
        this(context, null);
    }

    public HomeBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalDrawable = context.getResources().getDrawable(R.drawable.edu_banner_gray_radius);
        highlightDrawable = context.getResources().getDrawable(R.drawable.edu_banner_white_radius);

        normalDrawable.setBounds(0, 0, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight());
        highlightDrawable.setBounds(0, 0, highlightDrawable.getIntrinsicWidth(), highlightDrawable.getIntrinsicHeight());
        setGap(6);
    }

    /**
     * The measured width depends on the count, so a new layout pass is requested.
     */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Drawable getIndicator() {
        return normalDrawable;
    }

    @Override
    public Drawable getHighlight() {
        return highlightDrawable;
    }

    /**
     * After this call getIndicator and getHighlight return null.
     */
    public void releaseDrawables(){
        normalDrawable = null;
        highlightDrawable = null;
    }
}

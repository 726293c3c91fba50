/*
 * Reads aspectRatio from XML attributes and, when it is positive, replaces the measured height so
 * it follows the measured width.
 */
package com.netease.edu.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 高度 = 宽度 × aspectRatio 的ImageView，aspectRatio为0时按普通ImageView测量
 */
public class AspectRatioImageView extends AppCompatImageView {

    private float aspectRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        // A missing attribute gives 0, which keeps normal measuring.
        aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 0f);
        a.recycle();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            // The product is truncated: width 300 and ratio 0.5625 give 168.75, measured as 168.
            setMeasuredDimension(width, (int) (width * aspectRatio));
        }
    }
}

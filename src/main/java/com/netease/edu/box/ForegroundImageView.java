/*
 * Image view that paints a solid color over its image while pressed. The color comes from the
 * foreground attribute or from setForegroundColor, and a value of 0 turns the effect off.
 * dispatchSetPressed invalidates on each pressed change, so onDraw adds or drops the overlay.
 */
package com.netease.edu.box;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Description 指定前景颜色的高亮色的View
 */

public class ForegroundImageView extends AppCompatImageView {
    protected int foregroundColor = 0; // Color.TRANSPARENT

    public ForegroundImageView(Context context) {
        super(context);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Does not invalidate, so the new color shows on the next draw.
     */
    public void setForegroundColor(@ColorInt int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // drawColor fills the whole canvas over the drawn image, so a translucent color tints it
        // and an opaque one hides it.
        if (foregroundColor != Color.TRANSPARENT && isPressed()) {
            canvas.drawColor(foregroundColor);
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Only redraws on press changes when an overlay color is set.
        if (foregroundColor != Color.TRANSPARENT) {
            invalidate();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForegroundImageView);

        foregroundColor = typedArray.getColor(R.styleable.ForegroundImageView_foreground, 0);

        typedArray.recycle();
    }
}

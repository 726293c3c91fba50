/*
 * Draws a colour over the whole view, on top of the image, but only while the view is pressed. The
 * colour comes from the foreground XML attribute or from setForegroundColor, and transparent, the
 * default, turns the overlay off.
 */
package com.netease.edu.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 可以修改图片前景色的ImageView
 *
 */
@Deprecated
public class ForegroundImageView extends AppCompatImageView {
	protected int foregroundColor = Color.TRANSPARENT;

	public ForegroundImageView(Context context) {
		super(context);
	}

	public ForegroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public ForegroundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

    /**
     * 设置前景色
     *
     * @param foregroundColor
     */
    public void setForegroundColor(@ColorInt int foregroundColor) {
        // This does not call invalidate, so a new colour shows on the next redraw, such as the one
        // the next press change triggers.
        this.foregroundColor = foregroundColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn after super.onDraw so that it covers the image. drawColor fills the
        // whole canvas clip, not just the drawable's bounds.
        if (foregroundColor != Color.TRANSPARENT && isPressed()) {
            canvas.drawColor(foregroundColor);
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // The view redraws on every press change so the overlay appears and disappears. This is
        // skipped when no overlay colour is set.
        if (foregroundColor != Color.TRANSPARENT) {
            invalidate();
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ForegroundImageView);
        foregroundColor = a.getColor(R.styleable.ForegroundImageView_foreground, Color.TRANSPARENT);
        // The context-only constructor never loads attributes, so that instance keeps the
        // transparent default.
        a.recycle();
    }
}

/*
 * Clips the normal image drawing to a rounded rectangle the size of the view, rebuilding the path
 * on every draw from the four stored corner radii.
 */
package com.netease.edu.box.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.netease.edu.box.R;

/**
 * 圆角图片：四个角各自的半径（像素），角序号 0 左上、1 右上、2 右下、3 左下；
 * 布局中的 roundedCornerRadius 给四个角同一半径
 */
public class RoundedImageView extends AppCompatImageView {

    private final float[] cornerRadii = new float[4];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        float radius = a.getDimension(R.styleable.RoundedImageView_roundedCornerRadius, 0);
        a.recycle();
        for (int i = 0; i < cornerRadii.length; i++) {
            cornerRadii[i] = radius;
        }
    }

    /**
     * corner must be 0 to 3, or the array access throws; the view then redraws with the new
     * radius.
     */
    public void setCornerRadius(int corner, float radius) {
        cornerRadii[corner] = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // addRoundRect takes an x and a y radius per corner in top-left, top-right, bottom-right,
        // bottom-left order, so each stored radius is written twice to make circular corners.
        float[] radii = new float[8];
        for (int i = 0; i < cornerRadii.length; i++) {
            radii[i * 2] = cornerRadii[i];
            radii[i * 2 + 1] = cornerRadii[i];
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from affecting anything drawn after this
        // view's content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

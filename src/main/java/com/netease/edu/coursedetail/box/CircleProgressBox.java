/*
 * Draws a faint full ring and, over it, an arc painted with a sweep gradient whose sweep is an
 * animated angle. setCurrentCount turns a count into a fraction of maxCount, rounds it to one
 * decimal, clamps it at 1 and converts it to degrees. It then starts a ValueAnimator from the
 * angle now on screen. Each animation frame stores the angle in currentAngle and invalidates the
 * view, and onDraw reads that field to paint the arc. Measurement uses the parent's size for
 * AT_MOST and EXACTLY specs and falls back to 200 px otherwise.
 */
package com.netease.edu.coursedetail.box;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CircleProgressBox extends View implements IBox {

    /**
     * One stroke width serves both the track and the progress arc; padding is at least this large,
     * so the half of the stroke that lies outside the arc rectangle stays inside the view.
     */
    private final static float strokeWidth = DensityUtils.dpToPx(4);
    private float minPadding = DensityUtils.dpToPx(5);
    private int margin = DensityUtils.dpToPx(10);
    private int padding = (int) Math.max(strokeWidth, minPadding);
    private float currentAngle = 0.0f;
    private String countText = "";
    private float maxCount = 100F;
    private float initialProgress = 0.0F;
    /**
     * On an Android canvas 0 degrees points to 3 o'clock and positive sweeps run clockwise, so -90
     * starts the arc at the top.
     */
    private float startAngle = -90.0f;
    /**
     * Holds the angle from which the latest animation started.
     */
    private float lastAngle = 360.0f;
    private ValueAnimator animator;
    private int animationDuration = 1000;
    // Fixed symbols so that the formatted value can be read back by Float.parseFloat
    DecimalFormat percentFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    /**
     * The first and last colors are the same, so the point where the sweep gradient wraps round
     * shows no color jump.
     */
    private int[] gradientColors = {
            getResources().getColor(R.color.color_3dc2f8),
            getResources().getColor(R.color.color_47edb9),
            getResources().getColor(R.color.color_3dc2f8)
    };
    private Paint ringPaint = new Paint();
    private Paint progressPaint = new Paint();


    public CircleProgressBox(Context context) {
        this(context, null);
    }

    public CircleProgressBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getHeight() / 2, getWidth() / 2);
        ringPaint.setColor(getResources().getColor(R.color.color_26ffffff));
        ringPaint.setStrokeCap(Paint.Cap.SQUARE);
        float longestPoint = strokeWidth;
        // Despite its name, this is half the height left after padding, and the square is sized
        // from the height alone and pinned to the top-left padding; with height 200 and padding 10
        // it is 90, giving a rect from 10 to 190. The integer division drops an odd pixel.
        float arcDiameter = ((getHeight() - padding * 2) / 2);
        RectF arcRect = new RectF(padding, padding, arcDiameter * 2 + padding, arcDiameter * 2 + padding);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(longestPoint);
        // The full 360-degree track is drawn first so the progress arc paints over it.
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The progress arc gets round ends, while the track uses square caps.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(longestPoint);
        SweepGradient sweepGradient = new SweepGradient(padding + arcDiameter, padding + arcDiameter, gradientColors, null);
        Matrix matrix = new Matrix();
        // Rotating the gradient by -80 degrees about the arc's center moves its start from 3
        // o'clock to just clockwise of the top, near where the arc begins at -90.
        matrix.setRotate(-80.0f, padding + arcDiameter, padding + arcDiameter);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
        // The sweep is currentAngle, which the running animator keeps updating.
        canvas.drawArc(arcRect, startAngle, currentAngle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, true);
        int height = measureSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * For example, AT_MOST 300 yields 300, so the view fills the space it is offered; UNSPECIFIED
     * with size 150 yields 150, and UNSPECIFIED with size 0 yields 200 because min(200, 0) is 0.
     */
    private int measureSize(int size, boolean isWidth) {
        int defaultSize = 200;
        int mode = MeasureSpec.getMode(size);
        int specSize = MeasureSpec.getSize(size);
        int targetSize = defaultSize;
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                targetSize = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                targetSize = Math.min(defaultSize, specSize);
                if (targetSize == 0) {
                    targetSize = defaultSize;
                }
                break;
        }
        return targetSize;
    }

    public void setCurrentCount(float currentCount) {
        // Because of the format, progress moves in tenths: 37 of 100 gives 0.37, which formats to
        // "0.4" and becomes 144 degrees; 150 gives 1.5, which is clamped to 1 and becomes 360.
        // Negative counts are not clamped.
        String angleText = percentFormat.format(currentCount / maxCount);
        float percentage = Float.parseFloat(angleText);
        if (percentage > 1) {
            percentage = 1.0f;
        }
        float newAngle = 360.0f * percentage;
        // The cast truncates, so 37.9 becomes "37".
        countText = "" + (int) currentCount;
        // Mid-animation, currentAngle is the angle now on screen, so a new count continues from
        // where the arc is instead of from the previous target.
        lastAngle = currentAngle;
        animateProgress(lastAngle, newAngle, animationDuration);
    }

    private void animateProgress(float fromAngle, float toAngle, int durationMillis) {
        // Cancels the running animator first so two animators never take turns writing
        // currentAngle.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(fromAngle, toAngle);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the angle and requests a redraw so that onDraw paints it.
                currentAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public void setViewModel(ViewModel viewModel) {

    }

    @Override
    public void update() {

    }

    @Override
    public View asView() {
        return null;
    }

    public class ViewModel implements IViewModel {

    }
}

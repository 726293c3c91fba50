/*
 * Draws up to eight dots evenly spaced on a circle and, once all eight are shown, animates them as
 * a spinning wave by pulsing each dot's size and opacity. The animators write per-index values
 * into dotScales and dotAlphas and request a redraw, and onDraw reads those arrays to scale and
 * fade each dot. setDotCount controls how many dots are drawn, and startAnimation acts only when
 * all eight are visible. Animators are built lazily on the first status change and reused after
 * that.
 */
package com.netease.edu.study.coursedownload.box;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DotSpinProgressBar extends View {
    private Paint paint;
    /**
     * Per-dot scale factor, indexed like the dot angle; written by the scale animators and applied
     * around each dot's center in drawDots.
     */
    float[] dotScales = new float[]{1, 1, 1, 1, 1, 1, 1, 1};// 大小的百分比
    /**
     * Per-dot paint alpha from 0 to 255; the alpha animators move each entry between 255 and 77.
     */
    int[] dotAlphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};// 透明度
    /**
     * Number of dots drawn, counting from angle 0; setDotCount ignores values outside 0 to 8.
     */
    private int dotCount = 1;// 小圆点的个数，0-8
    private List<Animator> animators;
    /**
     * Guards startAnimation and stopAnimation against repeated calls; setAnimationStatus does not
     * change it.
     */
    private boolean animating = false;

    public DotSpinProgressBar(Context context) {
        this(context, null);
    }

    public DotSpinProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotSpinProgressBar(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xffb5b5b5);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredwidth = dpToPx(30);
        int desiredHeight = dpToPx(30);
        int widthSize = measureSize(desiredwidth, widthMeasureSpec);
        int heightSize = measureSize(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the desired size at it, and UNSPECIFIED keeps
     * the desired size. Example: desired 60px under AT_MOST 40px gives 40px.
     */
    private int measureSize(int desired, int measureSpec) {
        int measuredSize = desired;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            measuredSize = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            measuredSize = Math.min(desired, specSize);
        }

        return measuredSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawDots(canvas);
    }

    /**
     * <br><b>功能详述</b>
     * 设置有效的小圆点个数
     */
    public void setDotCount(int dotCount) {
        // An out-of-range count is dropped silently and the previous count stays.
        if (dotCount < 0 || dotCount > 8) {// 过滤
            return;
        }
        this.dotCount = dotCount;
        invalidate();
    }

    private void drawDots(Canvas canvas) {
        // Both sizes come from the width only, with integer division before the float conversion.
        // Example: width 95 gives dotRadius 9 and radius 47 - 9 = 38, so a dot at angle 0 is
        // centered at 85 and its edge reaches 94, inside the width.
        float dotRadius = getWidth() / 10;
        float radius = getWidth() / 2 - dotRadius;
        for (int i = 0; i < dotCount; i++) {
            canvas.save();
            // Dot i sits at i times 45 degrees; with the y axis pointing down, i = 0 is right of
            // center and i = 2 is straight below it.
            Point point = computeDotPoint(getWidth(),
                                          getHeight(),
                                          radius,
                                          i * (Math.PI / 4));
            // Translating first makes the following scale shrink the dot about its own center
            // rather than the canvas origin; save and restore keep these transforms from carrying
            // over to the next dot.
            canvas.translate(point.x, point.y);// move center to point
            canvas.scale(dotScales[i], dotScales[i]);
            paint.setAlpha(dotAlphas[i]);
            canvas.drawCircle(0, 0, dotRadius, paint);
            canvas.restore();
        }
    }

    public void startAnimation() {
        // Runs only when all eight dots are drawn and no animation is running; otherwise the call
        // does nothing.
        if (dotCount == 8 && !animating) {
            animating = true;
            setAnimationStatus(AnimStatus.START);
        }
    }

    public void stopAnimation() {
        if (animating) {
            animating = false;
            // Cancelling stops each animator where it is; dotScales and dotAlphas are not reset
            // here, so dots keep their last size and fade.
            setAnimationStatus(AnimStatus.CANCEL);
        }
    }

    private Point computeDotPoint(int width,
                                  int height,
                                  float radius,
                                  double radian) {
        float cx = (float) (width / 2 + radius * Math.cos(radian));
        float cy = (float) (height / 2 + radius * Math.sin(radian));

        return new Point(cx, cy);
    }

    final class Point {
        public float x;
        public float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<Animator>();
        // Delays step by 120ms, so each dot reaches its smallest, faintest point 120ms after the
        // previous one and the pulse travels around the circle. ValueAnimator applies the start
        // delay only before the first run, so the offsets persist across repeats.
        int[] delays = new int[] { 0, 120, 240, 360, 480, 600, 720, 840 };
        for (int i = 0; i < 8; i++) {
            final int index = i;
            // Each dot gets two animators, sixteen in all, both taking one second per cycle and
            // repeating forever (-1 is ValueAnimator.INFINITE).
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1,
                                                            0.4f,
                                                            1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    dotScales[index] = (Float) valueAnimator.getAnimatedValue();
                    // postInvalidate allows the redraw request from any thread; each of the
                    // sixteen listeners requests one on every update.
                    postInvalidate();
                }
            });

            ValueAnimator alphaAnim = ValueAnimator.ofInt(255,
                                                          77,
                                                          255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    dotAlphas[index] = (Integer) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }

    public void setAnimationStatus(AnimStatus status) {
        // Built on the first call, so a view whose status is never changed creates no animators.
        if (null == animators) {
            animators = createAnimators();
        }
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            boolean running = animator.isRunning();
            switch (status) {
            // START and END act only on animators in the matching running state, while CANCEL is
            // applied to every animator.
            case START:
                if (!running) {
                    animator.start();
                }
                break;
            case END:
                if (running) {
                    animator.end();
                }
                break;
            case CANCEL:
                animator.cancel();
                break;
            default:
            }
        }
    }

    public enum AnimStatus {
        START, END, CANCEL
    }

    /**
     * The cast truncates toward zero: 30dp at density 1.5 gives 45px, at 2.75 gives 82px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }
}

package com.netease.edu.box.recommend;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 小圆点缩放旋转进度条 <br>
 *
 */
public class DotSpinProgressBar extends View {

    /** 小圆点数量 */
    private int dotCount = 0;

    /** The dot paint. */
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 进度条动画状态 START<br>
     * END CANCEL <br>
     */
    public enum AnimStatus {
        START, END, CANCEL
    }

    /**
     * 小圆点透明度 <br>
     * 按 255 -> 77 -> 255 循环变化
     */
    int[] dotAlphas = new int[8];

    /**
     * 小圆点缩放比例 <br>
     * 按 1 -> 0.4 -> 1 循环变化
     */
    float[] dotScales = new float[8];

    /** 动画是否开始 */
    private boolean animating = false;

    /**
     * These are created on the first status change: 16 animators, a scale and an alpha animator
     * for each of the 8 dots, in that order.
     */
    private List<Animator> animators;

    /**
     * 构造方法.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public DotSpinProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 构造方法.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public DotSpinProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法.
     *
     * @param context the context
     */
    public DotSpinProgressBar(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions default to 30 dp, so an unconstrained bar is square.
        int defaultWidth = dpToPx(30);
        int measureWidth = measureSize(defaultWidth, widthMeasureSpec);
        int measureHegiht = measureSize(defaultWidth, heightMeasureSpec);

        setMeasuredDimension(measureWidth, measureHegiht);
    }

    /**
     * 测量View大小 <br>
     * 1.如果measureSpec中指定的是MeasureSpec.EXACTLY直接使用measureSpec中指定的大小
     * 2.如果measureSpec中指定的是MeasureSpec.AT_MOST，那么取measureSpec中指定的大小和defaultSize中较小的值
     * 3.如果既没有指定MeasureSpec.AT_MOST也没有它指定MeasureSpec.EXACTLY那么使用默认值
     *
     * @param defaultSize
     *            the default size
     * @param measureSpec
     *            the measure spec
     * @return the int
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            setAnimationStatus(AnimStatus.START);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animating) {
            setAnimationStatus(AnimStatus.CANCEL);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }

    /**
     * 设置小圆点的数量，数量范围0~8
     *
     * @param dotCount
     *            the dot count
     */
    public void setDotCount(int dotCount) {
        // Values outside 0 to 8 are ignored, which keeps dot indices within the 8-element scale
        // and alpha arrays.
        if (dotCount >= 0 && dotCount <= 8) {
            this.dotCount = dotCount;
            invalidate();
        }

    }

    /**
     * 绘制小圆点
     *
     * @param canvas
     *            the canvas
     */
    private void drawDots(Canvas canvas) {
        // 小圆点半径 = 父容器宽度的1/10
        float circleRadius = getWidth() / 10;
        // Dots sit 45 degrees apart on a ring of radius width/2 - dotRadius, starting at the right
        // and going clockwise, since y grows downward. In a 100 x 100 view the dot radius is 10
        // and the ring radius 40, so dot 2 is centred at (50, 90). Scales and alphas start at 0,
        // so dots stay invisible until the animators update them.
        for (int i = 0; i < dotCount; i++) {
            canvas.save();
            // 计算小圆点圆心的坐标
            Point mPoint = polarToPoint(getWidth(), getHeight(), getWidth() / 2 - circleRadius, Math.PI / 4 * i);
            // Translating first makes scale() shrink each dot about its own centre.
            canvas.translate(mPoint.x, mPoint.y);
            canvas.scale(dotScales[i], dotScales[i]);
            dotPaint.setAlpha(dotAlphas[i]);
            canvas.drawCircle(0f, 0f, circleRadius, dotPaint);
            canvas.restore();
        }
    }

    /**
     * 开始帧动画 <br>.
     */
    public void start() {
        // 只有8个小圆点且动画未开始时才启动动画
        if (dotCount == 8) {
            if (!animating) {
                animating = true;
                setAnimationStatus(AnimStatus.START);

            }
        }
    }

    /**
     * 停止播放帧动画 <br>.
     */
    public void stop() {
        // CANCEL stops every animator where it is, so the dots keep their last scale and alpha.
        if (animating) {
            animating = false;
            setAnimationStatus(AnimStatus.CANCEL);
        }
    }

    /**
     * 获取某个圆点在父视图内的真实坐标位置，.
     * 坐标圆点是父视图的中心点<br>
     *
     * @param width            the width 父视图的宽度
     * @param heigth            the heigth 父视图的高度
     * @param a            the a 圆点相对父视图的半径
     * @param degree            the degree 该圆点的角度（弧度）
     * @return point
     */
    private Point polarToPoint(int width, int heigth, float a, double degree) {
        float x = (float) (width / 2 + a * Math.cos(degree));
        float y = (float) (heigth / 2 + a * Math.sin(degree));
        return new DotSpinProgressBar.Point(x, y);
    }

    /**
     * 点的数据结构.
     */
    final class Point {

        /** The x. */
        public float x;

        /** The y. */
        public float y;

        /**
         * Instantiates a new point.
         *
         * @param x
         *            the x
         * @param y
         *            the y
         */
        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 创建所有帧动画 <br>
     * 1.创建8个缩放动画<br>
     * 2.创建8个透明度动画 <br>
     * 每个小圆点的动画依次延迟启动
     *
     * @return the list
     */
    private List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<Animator>();

        // Dot i starts after durations[i] ms, so the shrinking moves round the ring: dot 0 starts
        // at once and dot 7 after 840 ms.
        int []durations = new int[]{0, 120, 240, 360, 480, 600, 720, 840};
        for (int i = 0; i < 8; i++) {
            // 创建缩放动画
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0.4f, 1.0f);
            // 从1->0.4->1 循环
            scaleAnim.setDuration(1000L);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(durations[i]);
            final int dotIndex = i;
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dotScales[dotIndex] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            // 创建透明度动画
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255,77, 255);
            // 从255->77->255 循环
            alphaAnim.setDuration(1000L);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay(durations[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dotAlphas[dotIndex] = (Integer) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }

        return animators;
    }

    /**
     * 设置动画的状态.
     *
     * @param status
     *            START END CANCEL
     */
    public void setAnimationStatus(AnimStatus status) {

        // The animators are built once and then reused for every later status change.
        if (animators == null) {
            animators = createAnimators();
        }

        int numAnimators = animators.size();

        for (int i = 0; i < numAnimators; i++) {
            Animator animator = animators.get(i);
            boolean isRunning = animator.isRunning();

            // START starts only animators that are not running. END moves running ones to their
            // end values. CANCEL stops all of them whatever their state.
            switch (status) {
                case START:
                    if (!isRunning) {
                        animator.start();
                    }
                    break;
                case END:
                    if (isRunning) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    animator.cancel();
                    break;
            }
        }

    }

    /**
     * @return 像素点
     */
    private int dpToPx(int dp) {
        // The product of density and dp is cast to int. For example, density 2 and 30 dp give 60
        // px.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

}

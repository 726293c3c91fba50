/*
 * Draws a ring chart of up to four percentage slices with a fixed label in its centre. setData
 * accepts exactly one value per entry in colors, measures the label once and requests a redraw.
 * onSizeChanged derives the centre and radius from the size inside the padding. onDraw moves the
 * origin to the centre so drawPie can draw arcs around (0, 0), then drawPie moves the origin back
 * to draw the label.
 */
package com.netease.edu.coursedetail.box.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;

public class PercentPieView extends View {
    private int centerX;
    private int centerY;

    private RectF arcRect;
    private float radius;


    private Paint arcPaint;
    private Paint textPaint;

    private Rect textBounds = new Rect();


    private float circleWidth = Util.dpToPx(getContext(), 35);
    private float centerTextSize = Util.dpToPx(getContext(), 35);
    private int centerTextColor = Color.BLACK;


    /**
     * Slice i is drawn in colors[i]; setData rejects arrays whose length differs from this one.
     */
    private String[] colors = new String[]{"#4075c1", "#2196f3", "#91b9fb", "#7ec7ff"};

    private float[] data;


    public PercentPieView(Context context) {
        this(context, null);
    }

    public PercentPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentPieView);
        circleWidth = a.getDimension(R.styleable.PercentPieView_circleWidth, circleWidth);
        centerTextSize = a.getDimension(R.styleable.PercentPieView_centerTextSize, centerTextSize);
        centerTextColor = a.getColor(R.styleable.PercentPieView_centerTextColor, centerTextColor);
        a.recycle();
        initPaints();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setStrokeWidth(circleWidth);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setTextSize(centerTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(centerTextColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // A wrap_content side falls back to 600 pixels. If neither side is AT_MOST, the size
        // computed by super is kept.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(600,600);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(600,heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize,600);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        centerY = getPaddingTop() + (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / 2;

        // The integer half is taken before scaling: an inner square of 601 gives 601 / 2 = 300,
        // and 300 times 0.7 = 210.
        radius = (float) (Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), getMeasuredHeight()
                - getPaddingBottom() - getPaddingTop()) / 2 * 0.7);
        arcRect = new RectF(-radius, -radius, radius, radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(centerX, centerY);
        drawPie(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void drawPie(Canvas canvas) {
        if (data == null || data.length == 0) {
            return;
        }

        // Declared as an int, so each += below drops the fraction. With data {40, 30, 20, 10}, the
        // slices start at 0, 145, 254 and 327 degrees.
        int tempStartAngle = 0;
        float tempSweepAngle = 0;
        for (int i = 0; i < data.length; i++) {
            // A zero or negative entry draws nothing and leaves the start angle unchanged.
            if (data[i] <= 0) {
                continue;
            }
            float percent = data[i] / 100f;

            // The last slice takes whatever is left of the circle (360 - 327 = 33 degrees in the
            // example above), so truncated start angles leave no gap.
            if (i == data.length - 1) {
                tempSweepAngle = 360 - tempStartAngle;
            } else {
                tempSweepAngle = percent * 360;
            }
            arcPaint.setColor(Color.parseColor(colors[i]));

            // Each non-zero sweep is stretched by 1.355 degrees so that neighbouring arcs overlap
            // slightly.
            tempSweepAngle = tempSweepAngle == 0 ? tempSweepAngle : tempSweepAngle + 1.355f;

            canvas.drawArc(arcRect, tempStartAngle, tempSweepAngle, false, arcPaint);

            tempStartAngle += tempSweepAngle;
        }

        // Restores the origin so the label can be placed in view coordinates, using the bounds
        // measured in setData.
        canvas.translate(-centerX, -centerY);

        canvas.drawText(ResourcesUtils.getString(R.string.coursedetail_box_pie_total_points),
                centerX - textBounds.width() / 2,
                centerY + textBounds.height() / 2, textPaint);
    }


    public void setData(float[] data) {
        // Rejected input keeps the previous data, and no redraw is requested.
        if (data == null || data.length == 0 || data.length != colors.length) {
            return;
        }
        this.data = data;
        String text = ResourcesUtils.getString(R.string.coursedetail_box_pie_total_points);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        invalidate();
    }
}

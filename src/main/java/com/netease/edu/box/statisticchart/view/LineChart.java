/*
 * Custom view that draws axes, grid lines, labels and one or more polylines from Axis and Line
 * value objects. Layout is computed eagerly: every setter, each animation frame and each size
 * change call computePositions. That method measures the labels, sets chartRect and writes pixel
 * positions back into the AxisValue and PointValue objects, and onDraw only reads those stored
 * positions. One shared Paint is reconfigured before each drawing step, so colour, style, size and
 * alignment have to be set every time. animateChart drives progress from 0 to 1, raising the
 * points from the baseline.
 */
package com.netease.edu.box.statisticchart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.netease.edu.box.statisticchart.vo.Axis;
import com.netease.edu.box.statisticchart.vo.AxisValue;
import com.netease.edu.box.statisticchart.vo.Line;
import com.netease.edu.box.statisticchart.vo.PointValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：X轴标签等分图表宽度，Y轴标签自下而上等分高度，数据点的 x/y（0~1）按图表区域换算为像素
 */
public class LineChart extends View {

    private Axis axisX;
    private Axis axisY;
    /**
     * setChartData replaces the whole list. It may become null, and both layout and drawing then
     * skip the lines.
     */
    private List<Line> lines = new ArrayList<Line>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path fillPath = new Path();
    /** 图表区域（不含坐标轴标签） */
    private final RectF chartRect = new RectF();
    /** 动画进度，数据点高度按此比例从底部升起 */
    private float progress = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAxisX(Axis axisX) {
        this.axisX = axisX;
        // Recomputes at once. Before the first layout the call returns early, and onSizeChanged
        // does the work later.
        computePositions();
    }

    public void setAxisY(Axis axisY) {
        this.axisY = axisY;
        computePositions();
    }

    public void setChartData(List<Line> lines) {
        this.lines = lines;
        computePositions();
    }

    public void animateChart(int duration) {
        // Each frame stores the fraction and recomputes positions, which also invalidates. Only
        // point heights depend on progress; axis positions do not.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                computePositions();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computePositions();
    }

    private float toPx(int unit, float value) {
        // Converts dp or sp to pixels with the current display metrics; for example, 4 dp at
        // density 2 gives 8 px.
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    private float textSize(Axis axis) {
        // A missing axis takes no text space.
        return axis == null ? 0 : toPx(TypedValue.COMPLEX_UNIT_SP, axis.getTextSize());
    }

    private static List<AxisValue> values(Axis axis) {
        // A null axis or a null value list yields a new empty list, so the loops over it run zero
        // times.
        return axis == null || axis.getValues() == null ? new ArrayList<AxisValue>() : axis.getValues();
    }

    private static String label(String text) {
        return text == null ? "" : text;
    }

    /**
     * 计算图表区域、坐标轴标签与数据点的像素位置，尚未有尺寸时不计算
     */
    private void computePositions() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // 4 dp of spacing between labels and the chart edges.
        float gap = toPx(TypedValue.COMPLEX_UNIT_DIP, 4);
        float xTextSize = textSize(axisX);
        float yTextSize = textSize(axisY);

        // 左侧留出Y轴最宽标签，左右两端留出X轴最宽标签的一半，使首尾标签居中于端点
        float yLabelWidth = 0;
        paint.setTextSize(yTextSize);
        for (AxisValue value : values(axisY)) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(label(value.getLabel())));
        }
        float xLabelHalf = 0;
        paint.setTextSize(xTextSize);
        for (AxisValue value : values(axisX)) {
            xLabelHalf = Math.max(xLabelHalf, paint.measureText(label(value.getLabel())) / 2);
        }
        // 顶部留出数据点标签的高度
        chartRect.set(getPaddingLeft() + Math.max(yLabelWidth + gap, xLabelHalf),
                getPaddingTop() + xTextSize + gap,
                getWidth() - getPaddingRight() - xLabelHalf,
                getHeight() - getPaddingBottom() - xTextSize - gap);

        List<AxisValue> xValues = values(axisX);
        for (int i = 0; i < xValues.size(); i++) {
            // X labels are spread evenly from the left edge to the right. Five values on a 300 px
            // wide area land 0, 75, 150, 225 and 300 px from the left; a single value sits at the
            // left edge.
            float fraction = xValues.size() > 1 ? i / (xValues.size() - 1f) : 0;
            xValues.get(i).setPointX(chartRect.left + chartRect.width() * fraction);
            // The X label baseline sits one gap plus one text height below the chart bottom.
            xValues.get(i).setPointY(chartRect.bottom + gap + xTextSize);
        }
        List<AxisValue> yValues = values(axisY);
        for (int i = 0; i < yValues.size(); i++) {
            float fraction = yValues.size() > 1 ? i / (yValues.size() - 1f) : 0;
            // Y labels end a gap left of the chart, ready for right alignment. Index 0 sits on the
            // bottom edge and the last index on the top.
            yValues.get(i).setPointX(chartRect.left - gap);
            yValues.get(i).setPointY(chartRect.bottom - chartRect.height() * fraction);
        }
        if (lines != null) {
            for (Line line : lines) {
                float radius = toPx(TypedValue.COMPLEX_UNIT_DIP, line.getPointRadius());
                for (PointValue point : line.getPoints()) {
                    // The point's y is a 0–1 fraction of the height scaled by progress. Height
                    // 200, bottom 260, y 0.5 and progress 0.5 give 260 − 200×0.5×0.5 = 210.
                    float y = chartRect.bottom - chartRect.height() * point.getPointY() * progress;
                    // The x position uses the point's own 0–1 fraction and is independent of the X
                    // axis labels.
                    point.setLabelX(chartRect.left + chartRect.width() * point.getPointX());
                    point.setRenderedY(y);
                    // The label baseline sits above the point by its radius plus gap.
                    point.setLabelY(point.getRenderedY() - radius - gap);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // The Y axis is drawn first, then the X axis, then the lines, so the lines lie on top of
        // the grid and axes.
        if (axisY != null && axisY.isVisible()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(textSize(axisY));
            for (AxisValue value : values(axisY)) {
                if (axisY.isShowGrid()) {
                    // One horizontal grid line per Y value, across the full chart width.
                    drawLine(canvas, chartRect.left, value.getPointY(), chartRect.right, value.getPointY(),
                            axisY.getGridColor(), axisY.getGridWidth());
                }
                if (axisY.isShowLabels()) {
                    paint.setColor(axisY.getTextColor());
                    // 基线下移三分之一字号，使文字大致垂直居中于网格线
                    canvas.drawText(label(value.getLabel()), value.getPointX(),
                            value.getPointY() + paint.getTextSize() / 3, paint);
                }
            }
            // The Y axis line runs along the chart's left edge, drawn over its grid lines.
            drawLine(canvas, chartRect.left, chartRect.top, chartRect.left, chartRect.bottom,
                    axisY.getLineColor(), axisY.getLineWidth());
        }
        if (axisX != null && axisX.isVisible()) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize(axisX));
            for (AxisValue value : values(axisX)) {
                if (axisX.isShowGrid()) {
                    // One vertical grid line per X label, from chart top to bottom.
                    drawLine(canvas, value.getPointX(), chartRect.top, value.getPointX(), chartRect.bottom,
                            axisX.getGridColor(), axisX.getGridWidth());
                }
                if (axisX.isShowLabels()) {
                    // 选中的标签用第一条折线的颜色突出
                    paint.setColor(value.isSelected() && lines != null && !lines.isEmpty()
                            ? lines.get(0).getColor() : axisX.getTextColor());
                    canvas.drawText(label(value.getLabel()), value.getPointX(), value.getPointY(), paint);
                }
            }
            // The X axis line runs along the chart bottom.
            drawLine(canvas, chartRect.left, chartRect.bottom, chartRect.right, chartRect.bottom,
                    axisX.getLineColor(), axisX.getLineWidth());
        }
        if (lines != null) {
            for (Line line : lines) {
                drawChartLine(canvas, line);
            }
        }
    }

    private void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY, int color, float widthDp) {
        paint.setColor(color);
        paint.setStrokeWidth(toPx(TypedValue.COMPLEX_UNIT_DIP, widthDp));
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    private void drawChartLine(Canvas canvas, Line line) {
        List<PointValue> points = line.getPoints();
        if (points.isEmpty()) {
            return;
        }
        Path path = line.getPath();
        // The Path belongs to the Line and is rebuilt from scratch on every draw from the stored
        // pixel positions.
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            PointValue point = points.get(i);
            if (i == 0) {
                path.moveTo(point.getLabelX(), point.getRenderedY());
            } else {
                path.lineTo(point.getLabelX(), point.getRenderedY());
            }
        }
        if (line.isFilled()) {
            // 折线与X轴之间填充半透明的折线颜色
            fillPath.set(path);
            // Closes the area by dropping from the last point to the chart bottom and running back
            // along it to the first point's x.
            fillPath.lineTo(points.get(points.size() - 1).getLabelX(), chartRect.bottom);
            fillPath.lineTo(points.get(0).getLabelX(), chartRect.bottom);
            fillPath.close();
            paint.setStyle(Paint.Style.FILL);
            // Keeps the RGB of the line colour and replaces its alpha with 0x33 (51 of 255); for
            // example, 0xFF2196F3 becomes 0x332196F3.
            paint.setColor(line.getColor() & 0x00FFFFFF | 0x33000000);
            canvas.drawPath(fillPath, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.getColor());
        paint.setStrokeWidth(toPx(TypedValue.COMPLEX_UNIT_DIP, line.getStrokeWidth()));
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Point labels use the X axis text size, which is 0 when there is no X axis.
        paint.setTextSize(textSize(axisX));
        float radius = toPx(TypedValue.COMPLEX_UNIT_DIP, line.getPointRadius());
        for (PointValue point : points) {
            if (line.isShowPoints()) {
                // A selected point takes the line colour and other points the point colour; the
                // same rule colours the point's label.
                paint.setColor(point.isSelected() ? line.getColor() : line.getPointColor());
                canvas.drawCircle(point.getLabelX(), point.getRenderedY(), radius, paint);
            }
            // Labels are drawn whether or not points are shown; a null label is skipped.
            if (point.getLabel() != null) {
                paint.setColor(point.isSelected() ? line.getColor() : line.getPointColor());
                canvas.drawText(point.getLabel(), point.getLabelX(), point.getLabelY(), paint);
            }
        }
    }
}

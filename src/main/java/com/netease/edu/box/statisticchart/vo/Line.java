/*
 * Describes one drawable line series: stroke color and width, whether the area is filled, whether
 * points are drawn with their own color and radius, and a Path object kept with the data. Setters
 * return the Line itself for chaining, and the constructor swaps the inherited empty list for the
 * caller's point list.
 */
package com.netease.edu.box.statisticchart.vo;

import android.graphics.Color;
import android.graphics.Path;

import java.util.List;

public class Line extends ChartData {
    private int color = Color.GRAY;
    private float strokeWidth = 1;
    private boolean filled = true;

    private boolean showPoints = true;
    private int pointColor = Color.GRAY;
    /**
     * Stored as an int although getPointRadius returns float, so setPointRadius only takes whole
     * values and the getter widens them.
     */
    private int pointRadius = 1;

    private Path path = new Path();

    public Line(List<PointValue> points) {
        this.points = points;
    }

    public int getPointColor() {
        return pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public float getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public boolean isShowPoints() {
        return showPoints;
    }

    public Line setShowPoints(boolean showPoints) {
        this.showPoints = showPoints;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    @Override
    public List<PointValue> getPoints() {
        return points;
    }

    public boolean isFilled() {
        return filled;
    }

    public Path getPath() {
        return path;
    }
}

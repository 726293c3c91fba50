/*
 * Holds display settings for one chart axis: the labelled AxisValue entries plus colors, widths
 * and flags for the labels, the axis line and the grid. Every setter returns the same Axis, so a
 * caller can build one in a single chained expression such as new
 * Axis(values).setShowGrid(false).setTextColor(c). Label, line and grid colors default to light
 * gray, line and grid widths to 1, and the label size, spacing, padding and offset fields start at
 * 0 until set.
 */
package com.netease.edu.box.statisticchart.vo;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Axis {
    /**
     * The constructor overwrites this empty default list, so an Axis built through the shown
     * constructor never returns it from getValues.
     */
    private List<AxisValue> values = new ArrayList<AxisValue>();
    private boolean showLabels = true;
    private int textColor = Color.LTGRAY;
    private int textSize = 12;

    private int lineColor = Color.LTGRAY;
    private float lineWidth = 1;

    private boolean showGrid = true;
    private int gridColor = Color.LTGRAY;
    private float gridWidth = 1;

    private float labelSpacing;
    private float labelPadding;
    private float labelOffset;

    private float labelSize;
    private boolean visible = true;

    /**
     * Stores the caller's list reference itself, so later changes to that list show up through
     * getValues.
     */
    public Axis(List<AxisValue> values) {
        this.values = values;
    }

    public boolean isVisible() {
        return visible;
    }

    public Axis setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public int getGridColor() {
        return gridColor;
    }

    public Axis setGridColor(int gridColor) {
        this.gridColor = gridColor;
        return this;
    }

    public float getGridWidth() {
        return gridWidth;
    }

    public Axis setGridWidth(float gridWidth) {
        this.gridWidth = gridWidth;
        return this;
    }

    public float getLabelOffset() {
        return labelOffset;
    }

    public Axis setLabelOffset(float labelOffset) {
        this.labelOffset = labelOffset;
        return this;
    }

    public Axis setLabelPadding(float labelPadding) {
        this.labelPadding = labelPadding;
        return this;
    }

    public float getLabelSize() {
        return labelSize;
    }

    public Axis setLabelSize(float labelSize) {
        this.labelSize = labelSize;
        return this;
    }

    public Axis setLabelSpacing(float labelSpacing) {
        this.labelSpacing = labelSpacing;
        return this;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public Axis setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public Axis setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public Axis setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        return this;
    }
}

/*
 * A single data point with its raw x and y, a separately stored rendered y, a label with its own x
 * and y position, and a selection flag.
 */
package com.netease.edu.box.statisticchart.vo;

public class PointValue {

    private float pointX;
    private float pointY;
    private float renderedY;
    private float labelX;
    private float labelY;
    private String label;
    private boolean selected = false;

    /**
     * Shared by every PointValue; setRenderedY reads it at call time, so with offset 10,
     * setRenderedY(5) stores 15, and changing offset afterwards leaves already stored values
     * unchanged.
     */
    public static float offset = 0;

    public float getLabelY() {
        return labelY;
    }

    public void setLabelY(float labelY) {
        this.labelY = labelY;
    }

    public float getPointY() {
        return pointY;
    }

    /**
     * Returns this so it can chain; setLabelX is the only other setter here that does.
     */
    public PointValue setPointY(float pointY) {
        this.pointY = pointY;
        return this;
    }


    public float getLabelX() {
        return labelX;
    }

    public PointValue setLabelX(float labelX) {
        this.labelX = labelX;
        return this;
    }

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public float getRenderedY() {
        return renderedY;
    }

    public void setRenderedY(float value) {
        this.renderedY = offset + value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}

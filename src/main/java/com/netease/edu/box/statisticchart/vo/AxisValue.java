/*
 * One tick on an axis: a text label, its x and y position and a selection flag, all plain mutable
 * fields with void setters.
 */
package com.netease.edu.box.statisticchart.vo;

public class AxisValue {
    private String label;
    private float pointX;
    private float pointY;
    private boolean selected = false;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The text leaves out the selected flag, so two values that differ only in selection print the
     * same.
     */
    @Override
    public String toString() {
        return "AxisValue{" +
                "label='" + label + '\'' +
                ", pointX=" + pointX +
                ", pointY=" + pointY +
                '}';
    }
}

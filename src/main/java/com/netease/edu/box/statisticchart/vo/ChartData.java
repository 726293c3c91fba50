/*
 * Base data for a chart series: a point list that starts empty, and a touch flag that stays off
 * until setTouchEnabled(true), which returns this for chaining.
 */
package com.netease.edu.box.statisticchart.vo;

import java.util.ArrayList;
import java.util.List;

public class ChartData {
    protected List<PointValue> points = new ArrayList<PointValue>();
    protected boolean touchEnabled = false;

    public List<PointValue> getPoints() {
        return points;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public ChartData setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        return this;
    }

}

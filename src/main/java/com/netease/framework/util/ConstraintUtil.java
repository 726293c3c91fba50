/*
 * Edits a ConstraintLayout's constraints through a ConstraintSet. begin snapshots the current
 * constraints, the chained setters modify the snapshot, and commit applies it back to the layout.
 */
package com.netease.framework.util;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Guideline;

/**
 * 运行时修改 ConstraintLayout 的约束：begin() 取当前约束，改完 commit() 应用
 */
public class ConstraintUtil {

    private final ConstraintLayout layout;
    private final ConstraintSet constraintSet = new ConstraintSet();

    public ConstraintUtil(ConstraintLayout layout) {
        this.layout = layout;
    }

    public ConstraintUtil begin() {
        // Must be called before the setters so edits start from the layout's current constraints;
        // each call discards any uncommitted edits.
        constraintSet.clone(layout);
        return this;
    }

    /**
     * ratio uses ConstraintLayout's ratio syntax, for example "16:9".
     */
    public ConstraintUtil setDimensionRatio(int viewId, String ratio) {
        constraintSet.setDimensionRatio(viewId, ratio);
        return this;
    }

    public void commit() {
        constraintSet.applyTo(layout);
    }

    /**
     * Applies immediately without begin or commit; percent is a fraction of the parent, for
     * example 0.5 for the middle.
     */
    public static void setGuidePercent(Guideline guideline, float percent) {
        guideline.setGuidelinePercent(percent);
    }
}

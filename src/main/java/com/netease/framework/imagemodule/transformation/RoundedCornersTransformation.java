/*
 * Immutable rounded-corner settings holding radius, margin and which corners to round; the
 * two-argument constructor rounds all corners. GlideRoundedCornersTransformation reuses CornerType
 * and squares the bottom corners for TOP.
 */
package com.netease.framework.imagemodule.transformation;

/**
 * 圆角变换配置
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL,
        TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    public int getRadius() {
        return radius;
    }

    public int getMargin() {
        return margin;
    }

    public CornerType getCornerType() {
        return cornerType;
    }
}

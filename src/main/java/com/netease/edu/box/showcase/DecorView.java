/*
 * Read-only description of one decoration on the showcase overlay. It holds its kind (image, text
 * or button), where it sits, its size, margins, alignment flags and content. Only getters are
 * exposed, so callers read the values exactly as stored. Position covers three groups: placement
 * relative to the showcase area, alignment to the parent, and placement relative to another
 * decoration identified by relativeId.
 */
package com.netease.edu.box.showcase;

import android.view.View;

/**
 * 阴影层上的一个展示内容（图片、文字或按钮）及其相对目标区域的位置；尺寸与边距单位为dp
 */
public class DecorView {

    /**
     * The kind of view this decoration describes.
     */
    public enum DecorType {
        IMAGEVIEW,
        TEXTVIEW,
        BUTTON
    }

    /**
     * The first four constants refer to the showcase area, the ALIGN_PARENT ones to the overlay,
     * and the last four to another decoration given by relativeId.
     */
    public enum Position {
        TO_RIGHT_OF_SHOWCASE,
        BELOW_OF_SHOWCASE,
        ABOVE_OF_SHOWCASE,
        TO_LEFT_OF_SHOWCASE,
        ALIGN_PARENT_LEFT,
        ALIGN_PARENT_TOP,
        ALIGN_PARENT_RIGHT,
        ALIGN_PARENT_BOTTOM,
        TO_LEFT_OF,
        TO_RIGHT_OF,
        ABOVE,
        BELOW
    }

    private DecorType type;
    private Position position;
    /**
     * Identifier that other decorations can point at through their relativeId.
     */
    private int viewId;
    /** position 为 TO_LEFT_OF 等相对其他展示内容时，所相对的 viewId */
    private int relativeId;
    /**
     * Width and height are floats, unlike the int margins, so fractional dp sizes can be stored.
     */
    private float width;
    private float height;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    /**
     * The centring and alignParent flags are independent booleans, so several can be true at once
     * alongside position.
     */
    private boolean centerHorizontal;
    private boolean centerVertical;
    private boolean alignParentLeft;
    private boolean alignParentTop;
    private boolean alignParentRight;
    private boolean alignParentBottom;
    private String text;
    private int textAppearance;
    private int imageResource;
    private View.OnClickListener onClickListener;

    public DecorType getType() {
        return type;
    }

    public Position getPosition() {
        return position;
    }

    public int getViewId() {
        return viewId;
    }

    public int getRelativeId() {
        return relativeId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public boolean isCenterHorizontal() {
        return centerHorizontal;
    }

    public boolean isCenterVertical() {
        return centerVertical;
    }

    public boolean isAlignParentLeft() {
        return alignParentLeft;
    }

    public boolean isAlignParentTop() {
        return alignParentTop;
    }

    public boolean isAlignParentRight() {
        return alignParentRight;
    }

    public boolean isAlignParentBottom() {
        return alignParentBottom;
    }

    public String getText() {
        return text;
    }

    public int getTextAppearance() {
        return textAppearance;
    }

    public int getImageResource() {
        return imageResource;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}

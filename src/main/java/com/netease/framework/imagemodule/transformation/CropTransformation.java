/*
 * Immutable crop settings holding the target width, height and an int crop mode, read through
 * getters by the image-loading side.
 */
package com.netease.framework.imagemodule.transformation;

/**
 * 裁剪变换配置，cropType: 2 保留底部，3 保留顶部，其它居中
 */
public class CropTransformation extends BitmapTransformation {

    private final int width;
    private final int height;
    private final int cropType;

    public CropTransformation(int width, int height, int cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCropType() {
        return cropType;
    }
}

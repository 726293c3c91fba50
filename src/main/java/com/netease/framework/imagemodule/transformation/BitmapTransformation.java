package com.netease.framework.imagemodule.transformation;

/**
 * 图片变换配置的基类，由具体的图片加载实现转换成对应的变换
 */
public abstract class BitmapTransformation {
}

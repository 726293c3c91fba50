/*
 * Hook for transforming a bitmap; ImageReader replaces each loaded bitmap with the return value.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;

/**
 * 图片转换器，对图片进行处理的操作，压缩、旋转、变形、裁剪等
 */
public interface ImageTransformer
{
    Bitmap transform(Bitmap source);
}

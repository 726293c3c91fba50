/*
 * Glide transformation that approximates a blur with a box filter 2*radius+1 wide. Each pass blurs
 * rows and writes them transposed, so the two calls with swapped buffers and dimensions blur rows
 * and then columns, and the result ends up back in pixels in its original orientation. The output
 * bitmap comes from the pool when one is available. getId includes the radius, so each radius is
 * cached separately.
 */
package com.netease.framework.imagemodule.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 本地模糊：横向、纵向各做一次半径为radius的均值模糊
 */
public class GlideBlurTransformation extends BitmapTransformation {

    private final int radius;

    public GlideBlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        // Holds the transposed height-by-width image between the two passes.
        int[] transposed = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRowsAndTranspose(pixels, transposed, width, height);
        blurRowsAndTranspose(transposed, pixels, height, width);

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 对每一行做滑动窗口均值（边缘像素重复），结果按列写入out
     */
    private void blurRowsAndTranspose(int[] in, int[] out, int width, int height) {
        // Each sum covers 2*radius+1 samples; for example, radius 2 averages 5 pixels.
        int div = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices are clamped to the row; for example, with radius 2 at x=0 the window
                // reads pixel 0 three times plus pixels 1 and 2.
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                // The unsigned shift keeps alpha in 0-255 instead of going negative.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Writing to x*height+y transposes, so input row y becomes output column y.
                out[x * height + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                // Slides the window by adding the clamped pixel entering on the right and
                // subtracting the one leaving on the left.
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int del = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (del >>> 24);
                r += ((add >> 16) & 0xff) - ((del >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((del >> 8) & 0xff);
                b += (add & 0xff) - (del & 0xff);
            }
        }
    }

    @Override
    public String getId() {
        return "GlideBlurTransformation(radius=" + radius + ")";
    }
}

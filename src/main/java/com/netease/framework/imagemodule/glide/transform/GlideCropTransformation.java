/*
 * Glide transformation that scales the source uniformly until it covers the target box, then draws
 * it so the overflow is cut off. Horizontally it always centers, and vertically cropType keeps the
 * top, center or bottom. A zero width or height falls back to the source's own side. getId
 * includes every setting, so each variant is cached separately.
 */
package com.netease.framework.imagemodule.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 按宽高等比放大后裁剪，cropType决定保留顶部、中间或底部；宽高为0时取原图的宽高
 */
public class GlideCropTransformation extends BitmapTransformation {

    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }

    private final int width;
    private final int height;
    private final CropType cropType;

    public GlideCropTransformation(Context context, int width, int height) {
        this(context, width, height, CropType.CENTER);
    }

    public GlideCropTransformation(Context context, int width, int height, CropType cropType) {
        super(context);
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = width == 0 ? toTransform.getWidth() : width;
        int h = height == 0 ? toTransform.getHeight() : height;
        // The larger ratio covers both sides; for example, 200x100 into 100x100 gives scale 1.0,
        // drawn at 200x100 with left -50.
        float scale = Math.max((float) w / toTransform.getWidth(), (float) h / toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (w - scaledWidth) / 2;
        // Negative offsets push the overflow off the canvas; BOTTOM aligns the image's bottom with
        // h, so h 100 with a scaled height of 300 gives top -200.
        float top = cropType == CropType.TOP ? 0 : cropType == CropType.BOTTOM ? h - scaledHeight : (h - scaledHeight) / 2;

        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        new Canvas(result).drawBitmap(toTransform, null,
                new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "GlideCropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }
}

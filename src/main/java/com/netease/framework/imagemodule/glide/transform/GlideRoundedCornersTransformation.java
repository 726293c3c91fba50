/*
 * Glide transformation that redraws the source through a clamped BitmapShader into a rounded
 * rectangle inset by margin on each side, leaving everything outside it transparent. For
 * CornerType.TOP, a plain rectangle painted over the lower part squares off the bottom corners.
 * The output has the source's size, and outWidth/outHeight are not used.
 */
package com.netease.framework.imagemodule.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation.CornerType;

/**
 * 圆角处理，margin为四周留白；CornerType.TOP时只有上边两个角是圆角
 */
public class GlideRoundedCornersTransformation extends BitmapTransformation {

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public GlideRoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Marking the bitmap as having alpha lets the area outside the rounded rectangle stay
        // transparent.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader samples the source at the same canvas coordinates, so margin clips the image
        // rather than shifting it.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // Covers from radius below the inset top down to the bottom; for example, margin 0,
            // radius 10 and height 100 give a rect from 10 to 100, so only the top corners stay
            // round, and min keeps the top edge from passing the bottom.
            canvas.drawRect(new RectF(margin, Math.min(margin + radius, bottom), right, bottom), paint);
        }
        return result;
    }

    @Override
    public String getId() {
        return "GlideRoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}

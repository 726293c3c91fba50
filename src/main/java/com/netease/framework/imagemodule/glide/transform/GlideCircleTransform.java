/*
 * Glide transformation that hands circular cropping to TransformUtils.circleCrop, passing the pool
 * and target size through.
 */
package com.netease.framework.imagemodule.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.netease.framework.imagemodule.glide.TransformUtils;

/**
 * 圆形裁剪
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public String getId() {
        // The id is constant because the output depends on no per-instance settings, and Glide
        // uses it in the cache key.
        return "GlideCircleTransform";
    }
}

/*
 * Builds a three-layer drawable for a rating bar from three bitmaps, in the order background,
 * secondary progress, progress. Each bitmap is tiled inside a rounded rectangle with 5-pixel
 * corners. The background layer is used as is, while the other two are wrapped in left-anchored
 * horizontal ClipDrawables, so the bar's level clips them to the current progress.
 */
package com.netease.edu.study.coursedetail.ui.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;

/**
 * Drawable utility class
 */
public class RatingBarLayerDrawableBuilder {

    /**
     * bitmaps must hold at least three entries, or the loop throws ArrayIndexOutOfBoundsException;
     * entries past the third are ignored.
     */
    public static Drawable createRatingDrawable(Bitmap[] bitmaps) {

        int[] backgroundId = new int[]{
                android.R.id.background,
                android.R.id.secondaryProgress,
                android.R.id.progress
        };

        float cornerRadius = 5.0f;
        float outerRadii[] = new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
        };

        Drawable layer[] = new Drawable[3];

        for (int i = 0; i < 3; i++) {
            ShapeDrawable barScale = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
            // REPEAT tiles the bitmap along the bar, while CLAMP stretches its edge pixels if the
            // bar is taller than the bitmap.
            BitmapShader barTile = new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            barScale.getPaint().setShader(barTile);
            ClipDrawable barClip = new ClipDrawable(barScale, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            layer[i] = i == 0 ? barScale : barClip;
        }

        LayerDrawable layerDrawable = new LayerDrawable(layer);

        // Layer ids let a rating bar find its background, secondary progress and progress layers;
        // the index order must match the bitmaps array order.
        for (int i = 0; i < 3; i++)
            layerDrawable.setId(i, backgroundId[i]);

        return layerDrawable;
    }
}

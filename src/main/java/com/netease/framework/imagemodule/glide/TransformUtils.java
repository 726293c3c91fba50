/*
 * Bitmap helpers for Glide transformations. circleCrop scales an input to cover a square, masks it
 * to a circle and returns an ARGB_8888 bitmap, taking target and temporary bitmaps from the
 * BitmapPool. The Paints and the canvas lock are static and shared by all calls. The lock is a
 * real ReentrantLock only for the listed device models on API 22; elsewhere NoLock makes lock and
 * unlock do nothing.
 */
package com.netease.framework.imagemodule.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class TransformUtils {

    private static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Draws the opaque circle that the masked bitmap is later clipped against.
     */
    private static final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private static final List<String> problemModels = Arrays.asList("XT1097", "XT1085");

    // These models need canvas drawing serialized on API 22
    private static final Lock canvasLock = problemModels.contains(Build.MODEL) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
            ? new ReentrantLock() : new NoLock();

    private static final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    static {
        // SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
        // shows only inside the drawn circle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    private TransformUtils() { }

    /**
     * The output is a square whose side is the smaller requested dimension. The image is
     * center-cropped to cover it. Example: a 400x200 input with target 100x150 gives a side of 100
     * and a radius of 50. The scale is max(0.25, 0.5) = 0.5, so the image is 200x100. It is drawn
     * at left -50, top 0, so its central 100x100 fills the circle.
     */
    public static Bitmap circleCrop(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int width, int height) {
        final int minEdge = Math.min(width, height);
        final float radius = minEdge / 2.0f;

        final int inWidth = toTransform.getWidth();
        final int inHeight = toTransform.getHeight();

        final float scale = Math.max((float) minEdge / inWidth, (float) minEdge / inHeight);
        final float scaledWidth = scale * inWidth;
        final float scaledHeight = scale * inHeight;
        final float left = (minEdge - scaledWidth) / 2;
        final float top = (minEdge - scaledHeight) / 2;

        final RectF destinationRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        final Bitmap toTransformArgb8888 = toArgb8888(pool, toTransform);
        Bitmap toReturn = pool.get(minEdge, minEdge, Bitmap.Config.ARGB_8888);

        if (toReturn == null) {
            // Pool misses are served by a fresh bitmap of the same size and config.
            toReturn = Bitmap.createBitmap(minEdge, minEdge, Bitmap.Config.ARGB_8888);
        }
        // The corners outside the circle stay transparent, so the result must keep an alpha
        // channel.
        toReturn.setHasAlpha(true);
        canvasLock.lock();
        try {
            Canvas canvas = new Canvas(toReturn);
            canvas.drawCircle(radius, radius, radius, circlePaint);
            canvas.drawBitmap(toTransformArgb8888, null, destinationRect, maskPaint);
            // Detaching the bitmap leaves the canvas holding no reference to the returned bitmap.
            releaseCanvas(canvas);
        } finally {
            canvasLock.unlock();
        }
        // Only the temporary ARGB_8888 copy goes back to the pool; the input bitmap stays with its
        // caller.
        if (!toTransformArgb8888.equals(toTransform)) {
            pool.put(toTransformArgb8888);
        }

        return toReturn;
    }

    /**
     * Returns the same instance when it is already ARGB_8888. Otherwise it is drawn at the origin
     * into a same-size ARGB_8888 bitmap from pool, or a new one when the pool has none; a null
     * config also counts as not ARGB_8888.
     */
    private static Bitmap toArgb8888(@NonNull BitmapPool pool, @NonNull Bitmap bitmap) {
        Bitmap returnedBitmap = bitmap;
        if (!Bitmap.Config.ARGB_8888.equals(bitmap.getConfig())) {
            returnedBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (returnedBitmap == null) {
                returnedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            new Canvas(returnedBitmap).drawBitmap(bitmap, 0, 0, null);
        }
        return returnedBitmap;
    }

    private static void releaseCanvas(Canvas canvas) {
        canvas.setBitmap(null);
    }

    /**
     * A Lock whose acquire and release do nothing and whose tryLock always succeeds, so unaffected
     * devices draw without synchronization. newCondition is unsupported and throws.
     */
    private static final class NoLock implements Lock {
        NoLock() {
        }

        @Override
        public void lock() {
        }

        @Override
        public void lockInterruptibly() throws InterruptedException {
        }

        @Override
        public boolean tryLock() {
            return true;
        }

        @Override
        public boolean tryLock(long time, @NonNull TimeUnit unit) throws InterruptedException {
            return true;
        }

        @Override
        public void unlock() {
        }

        @NonNull
        @Override
        public Condition newCondition() {
            throw new UnsupportedOperationException("Should not be called");
        }
    }
}

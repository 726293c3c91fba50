/*
 * Shrinks images two ways: decodeBitmapFromPath picks a power-of-two sample size from the file's
 * bounds before decoding, and compressBitmap scales a bitmap down and round-trips it through JPEG
 * to return a new bitmap.
 */
package com.netease.edu.study.scan.zxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * 按 2 的幂取样解码，宽高仍不小于 reqWidth x reqHeight
     */
    public static Bitmap decodeBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth/outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles while the next step still meets both minimums. For example, a 4000x3000 image
        // with a 1000x1000 minimum: at 1 the next step gives 2000x1500, which fits, so it becomes
        // 2; at 2 the next step gives 1000x750, which fails on height, so it stays at 2.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 缩到 maxWidth x maxHeight 以内，按 quality 压成 JPEG 后解出的新图；传入的图不回收
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality, int maxWidth, int maxHeight) {
        // Capped at 1 so the image is never enlarged. For example, 2000x1000 into 800x800 gives
        // min(0.4, 0.8) = 0.4, so 800x400.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // createScaledBitmap returns the source itself when the size is unchanged. Only a separate
        // copy is recycled, so the caller's bitmap stays usable.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

/*
 * Bitmap helpers for bounded decoding from files, resources and streams, cropping to 16:9, drawing
 * drawables, converting to a JPEG stream and saving to the gallery. File and resource decoding
 * first reads only the bounds, then picks a power-of-two inSampleSize through computeSampleSize
 * before the real decode. A stream cannot be read twice, so it is decoded in full and scaled
 * afterwards.
 */
package com.netease.framework.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片解码、缩放与转换。maxWidth/maxHeight 为 0 表示不限制尺寸
 */
public class ImageUtil {

    /**
     * 按 maxWidth x maxHeight 以 2 的幂降采样解码文件
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For example, 4000x3000 with a 1000x1000 limit gets sample 4, which decodes to 1000x750.
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 解码文件并等比缩放到宽度 width（编辑器中插入图片用）
     */
    public static Bitmap decodeBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 降采样后的宽度仍不小于 width，再缩放到 width
        int sampleSize = 1;
        // Doubles only while the next halving stays at least width wide; for example, a 1000-wide
        // source with width 300 stops at sample 2, decodes 500 wide, and is then scaled to 300.
        while (width > 0 && options.outWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        // Keeps the aspect ratio with a height of at least 1; for example, 500x400 scaled to width
        // 300 gives height 240.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap decodeResource(Resources resources, int resId, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * 流只能读一次，所以先完整解码，超出 maxWidth x maxHeight 时再等比缩小
     */
    public static Bitmap decodeStream(InputStream inputStream, int maxWidth, int maxHeight) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // A zero or negative limit returns the full decode unscaled.
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        // The smaller ratio makes both sides fit; for example, 2000x1000 into 500x500 gives 0.25
        // and 500x250, and a scale of 1 or more never enlarges.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * 从原图中间截取 16:9 的区域，缩放到屏幕宽度（直播封面）
     */
    public static Bitmap createDisplayBitmap(Bitmap source, Context context) {
        if (source == null) {
            return null;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int cropWidth = source.getWidth();
        // Starts from the full width and keeps the full height instead when 9/16 of the width
        // exceeds it; for example, 1000x400 gives 562, which is over 400, so a centered 711x400
        // crop at x 144.
        int cropHeight = cropWidth * 9 / 16;
        if (cropHeight > source.getHeight()) {
            cropHeight = source.getHeight();
            cropWidth = cropHeight * 16 / 9;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        // The output is screen width by width*9/16, so a small source is scaled up.
        return Bitmap.createScaledBitmap(cropped, width, width * 9 / 16, true);
    }

    /**
     * 没有固有尺寸的 Drawable 画成 1x1
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // createBitmap needs positive sizes, and getIntrinsicWidth/Height return -1 when there is
        // none, hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 以 JPEG 压缩后作为输入流
     */
    public static InputStream bitmapToInputStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The whole JPEG is held in memory; quality (0-100) goes straight to compress.
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * 保存到系统相册，成功返回 true
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        String title = "IMG_" + System.currentTimeMillis();
        // insertImage returns the new content URI, or null on failure.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null) != null;
    }

    /**
     * 使宽高都不超过上限的最小 2 的幂采样率
     */
    private static int computeSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        // If either limit is zero or below, the sample stays at 1, meaning no downsampling.
        if (maxWidth > 0 && maxHeight > 0) {
            while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}

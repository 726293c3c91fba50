/*
 * Decodes image files or byte arrays into Bitmaps and shrinks them in two stages. When the
 * compress mode is not 0, a bounds-only decode feeds calcSampleSize, which picks a power-of-two
 * sample size from the pixel bytes measured against targetBytes. The sampled decode then goes to
 * compressBitmap, which applies the finer scale from ImageCompressArgs.computeScale. Mode 0
 * decodes once, setting only the preferred config.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.netease.loginapi.util.Trace;

/**
 * 图片管理管理工具类
 */
public class BitmapUtils {

    static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * 计算对应图片栈的值
     *
     * @param widthRatio  宽度之比
     * @return 2的对应次幂
     */
    private static int sampleSizeFor(float widthRatio) {
        // Ratios of 1 or less keep sample size 1; for example, a ratio of 2.5 gives 2 and a ratio
        // of 7 gives 8.
        int sampleSize = 1;
        if (widthRatio > 1) {
            if (widthRatio > 1 && widthRatio <= 3) {
                sampleSize = 2;
            }
            // w: (3,5]
            else if (widthRatio > 3 && widthRatio <= 5) {
                sampleSize = 4;
            }
            // w: (5,10]
            else if (widthRatio > 5 && widthRatio <= 10) {
                sampleSize = 8;
            }
            // w: (10,+∞]
            else {
                sampleSize = 16;
            }
        }
        return sampleSize;
    }

    /**
     * 计算对应Bitmap的内存占用大小
     *
     * @param width  宽度
     * @param height 高度
     * @param config 色彩配置
     * @return 内存占用大小
     */
    public static int estimateBytes(int width, int height, Config config) {
        // Example: 100x50 in RGB_565 is 100*50*2 = 10,000 bytes.
        return width * height * bytesPerPixel(config);
    }

    /**
     * 计算Config所占用的像素字节数
     *
     * @param config 色彩配置
     * @return 字节数
     */
    public static int bytesPerPixel(Config config) {
        // ALPHA_8 takes 1 byte and RGB_565 and ARGB_4444 take 2, while every other config,
        // ARGB_8888 included, falls back to 4.
        int bytes = 4;
        switch (config) {
            case ALPHA_8:
                bytes = 1;
                break;
            case RGB_565:
            case ARGB_4444:
                bytes = 2;
                break;
            default:
                break;
        }
        return bytes;
    }

    private static Bitmap compressBitmap(Bitmap source, ImageCompressArgs args) {
        // Null or recycled sources yield null without any scaling.
        if (source == null || source.isRecycled())
            return null;
        Bitmap bitmap = null;
        float scale = args.computeScale(args.getMode(), args.getCompressValue(), source.getWidth(), source.getHeight(), args.config);
        // Only a scale strictly between 0 and 1 is applied. The scaled copy replaces the source,
        // which is recycled, so callers must use only the returned Bitmap.
        if (scale < 1 && scale > 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);

            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
        } else {
            bitmap = source;
            Trace.logInfo(BitmapUtils.class, "#图片无需压缩", new Object[0]);
        }
        return bitmap;
    }

    public static Bitmap decodeFileCompressed(String path, ImageCompressArgs args) {
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = args.getConfig();
        if (args.getMode() != 0) {
            // The first pass only fills outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            //计算缩放比例
            int sampleSize = calcSampleSize(options.outWidth, options.outHeight, options.inPreferredConfig);
            // A negative sample size means the bounds could not be read, and null is returned
            // before any full decode.
            if (sampleSize > 1)
                options.inSampleSize = sampleSize;
            else if (sampleSize < 0)
                return null;
            options.inJustDecodeBounds = false;
            result = compressBitmap(BitmapFactory.decodeFile(path, options), args);
        } else {
            result = BitmapFactory.decodeFile(path, options);
        }
        return result;
    }

    public static Bitmap decodeBytesCompressed(byte[] bytes, ImageCompressArgs args) {
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = args.getConfig();
        // Same two-pass flow as decodeFileCompressed, applied to the byte array.
        if (args.getMode() != 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            //计算缩放比例
            int sampleSize = calcSampleSize(options.outWidth, options.outHeight, options.inPreferredConfig);
            if (sampleSize > 1)
                options.inSampleSize = sampleSize;
            else if (sampleSize < 0)
                return null;
            options.inJustDecodeBounds = false;
            Bitmap temp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            result = compressBitmap(temp, args);
        } else {
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        return result;
    }

    /**
     * @param outWidth      图片宽
     * @param outHeight     图片高
     * @param bitmapConfig: 1. ALPHA_8（单色，只有alpha）
     *                      2. RGB_565 (16位色)
     *                      3. ARGB_4444 (16位色)
     *                      4. ARGB_8888 (32位色)
     * @return 采样率
     */
    private static int calcSampleSize(int outWidth, int outHeight, Config bitmapConfig) {
        Trace.logInfo(BitmapUtils.class, "#图片原始宽高为:" + outWidth + "x" + outHeight, new Object[0]);
        int sampleSize = -1;
        long bitmapBytes;
        // The sample size divides each side, so the area ratio is square-rooted. For example, if
        // targetBytes were 6,000,000, a 4000x3000 RGB_565 image (24,000,000 bytes) gives ratio 2
        // and sample size 2.
        if (outWidth > 0 && outHeight > 0) {
            bitmapBytes = outWidth * outHeight * bytesPerPixel(bitmapConfig);
            if (bitmapBytes > targetBytes)
                sampleSize = sampleSizeFor((float) Math.sqrt((float) bitmapBytes / (float) targetBytes));
            else
                sampleSize = 1;
        }
        return sampleSize;
    }

    /**
     * Byte budget shared with ImageCompressArgs, equal to BitmapConstant.minCacheBytes.
     */
    public static final long targetBytes = BitmapConstant.minCacheBytes;

}

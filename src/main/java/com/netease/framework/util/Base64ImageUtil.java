/*
 * Recognises data-URI images and decodes their base64 payload into a Bitmap. isBase64Image guards
 * decodeBitmap, which returns null on any failure.
 */
package com.netease.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 内嵌的 base64 图片（data:image/png;base64,...）
 */
public class Base64ImageUtil {

    private static final String PREFIX = "data:image/";
    private static final String MARK = ";base64,";

    public static boolean isBase64Image(String data) {
        // Both the "data:image/" prefix and the ";base64," marker are required; a data URI without
        // base64 encoding is rejected.
        return data != null && data.startsWith(PREFIX) && data.contains(MARK);
    }

    /**
     * 不是 base64 图片或数据无法解码时返回 null
     */
    public static Bitmap decodeBitmap(String data) {
        if (!isBase64Image(data)) {
            return null;
        }
        try {
            // Decodes everything after the first ";base64," marker. Base64.decode throws
            // IllegalArgumentException on bad input, which is caught below. decodeByteArray
            // returns null when the bytes are not a decodable image.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(MARK) + MARK.length()), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

/*
 * Thin wrappers over resource lookups that always use the application instance, so code without
 * its own Context can read strings, colors, drawables, dimensions and assets. Values therefore
 * resolve against the application's configuration and theme, not an Activity's. The tint helpers
 * go through DrawableCompat so tinting also works on older APIs.
 */
package com.netease.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.netease.framework.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通过应用Context读取资源，供没有Context的地方使用
 */
public class ResourcesUtils {

    private static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * 按String.format的规则把参数填入字符串资源
     */
    public static String getFormattedString(int resId, Object... formatArgs) {
        // For example, a resource "%1$d items" with formatArgs 3 gives "3 items".
        return getContext().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat chooses the themed or the plain lookup depending on API level.
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static float getDimension(int resId) {
        // Returns pixels as a float: 16dp at density 2.0 gives 32.0.
        return getContext().getResources().getDimension(resId);
    }

    /**
     * 返回着色后的drawable（包装后的新对象），颜色为色值而非资源id
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // The tint is set on the object wrap returns, so callers must use that result in place of
        // the argument.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * 按资源id取drawable并用颜色资源着色，mutate()避免影响同一资源的其他drawable
     */
    public static Drawable getTintedDrawable(int drawableResId, int colorResId) {
        // Without mutate, drawables from the same resource share constant state, and tinting one
        // would recolor every view that uses it.
        return tintDrawable(getDrawable(drawableResId).mutate(), getColor(colorResId));
    }

    /**
     * 以UTF-8读取assets下的文本文件
     */
    public static String readAsset(String fileName) throws IOException {
        // open sits outside the try, so if it throws there is no stream to close and the
        // IOException reaches the caller, unlike FileUtils.readAssetFile, which returns "".
        InputStream in = getContext().getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once after all bytes are collected keeps multi-byte characters intact
            // across buffer boundaries.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

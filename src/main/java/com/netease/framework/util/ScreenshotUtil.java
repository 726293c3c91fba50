/*
 * Renders a laid-out view into a new ARGB_8888 bitmap over a solid background color.
 */
package com.netease.framework.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenshotUtil {

    /**
     * 把视图当前的样子画到底色为bgColor的位图上；视图尚无尺寸时返回null
     */
    public static Bitmap captureView(View view, int bgColor) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Takes width × height × 4 bytes, so 1080 × 1920 needs about 7.9 MB. The caller owns the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled first so transparent parts of the view show bgColor in the bitmap.
        canvas.drawColor(bgColor);
        view.draw(canvas);
        return bitmap;
    }
}

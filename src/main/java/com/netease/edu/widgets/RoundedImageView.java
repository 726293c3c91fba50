/*
 * Draws the image as a circle in place of the normal ImageView drawing, because super.onDraw is
 * never called. A disc in backgroundPaint's colour, white by default, fills the largest centred
 * circle. The bitmap is scaled and cut to a smaller circle and drawn on top, so the disc shows as
 * a ring borderWidth pixels wide. Only BitmapDrawable images are cut; any other drawable leaves
 * just the disc. createCircleBitmap does the cut with a black circle mask and SRC_IN, and onDraw
 * places the result centred in destRect.
 */
package com.netease.edu.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

@Deprecated
public class RoundedImageView extends AppCompatImageView {

    private Paint backgroundPaint;

    private Paint maskPaint;

    /**
     * Measured in pixels. setBorderWidth rejects negative values and redraws.
     */
    private int borderWidth;

    private Rect destRect;

    public RoundedImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xFFFFFFFF);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        borderWidth = 5;
        // Reused by every onDraw, so drawing does not allocate a new Rect.
        destRect = new Rect();
    }

    public void setBackgroundPaintColor(int color) {
        if(backgroundPaint != null){
            // This does not call invalidate, so the new colour shows on the next redraw.
            backgroundPaint.setColor(color);
        }
    }

    public void setBorderWidth(int width){
        if(width >= 0){
            borderWidth = width;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Nothing is drawn, not even the disc, when the view has zero size or no drawable.
        if (getWidth() == 0 || getHeight() == 0 || drawable == null) {
            return;
        }

        // 计算图标图片资源
        Bitmap bm = null;
        if (drawable instanceof BitmapDrawable) {
            bm = ((BitmapDrawable)drawable).getBitmap();
        }

        int width = getWidth();
        int height = getHeight();
        int radius = Math.min(width, height) / 2;
        canvas.drawCircle(width / 2, height / 2, radius, backgroundPaint);
        if (bm == null) {
            return;
        }
        // For a 100×80 view, the radius is 40 and the inner radius 35 with the default border of
        // 5. When borderWidth reaches the radius only the disc is drawn, since createBitmap fails
        // when the size is 0 or less.
        int innerRadius = radius - borderWidth;
        if (innerRadius <= 0) {
            return;
        }
        // A scaled bitmap and a circle bitmap are created on every draw.
        Bitmap circleBitmap = createCircleBitmap(bm, innerRadius);

        destRect.set(width / 2 - innerRadius, height / 2 - innerRadius,
                width / 2 + innerRadius, height / 2 + innerRadius);
        canvas.drawBitmap(circleBitmap, null, destRect, null);
    }

    /**
     * 根据外接圆半径对图片进行剪裁得到实际要绘制的图片
     * @param resource 图片资源
     * @param radius 半径
     * @return
     */
    public Bitmap createCircleBitmap(Bitmap resource, int radius) {
        // Scales the shorter side to the diameter. For example, a 300×200 bitmap with radius 35
        // gives scale 0.35 and a 105×70 result, and the centred 70×70 square from x 17 to x 87 is
        // then drawn into the circle.
        float scale = 2.0F * radius / Math.min(resource.getWidth(), resource.getHeight());
        resource = Bitmap.createScaledBitmap(resource, (int)(scale * resource.getWidth()),
                (int)(scale * resource.getHeight()), false);
        int shortSize = radius * 2;
        int bitmapWidth = resource.getWidth();
        int bitmapHeight = resource.getHeight();

        Bitmap circleBitmap = Bitmap.createBitmap(shortSize, shortSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);

        // maskPaint is shared, so the SRC_IN mode left from the previous call is cleared before
        // the opaque mask circle is drawn.
        maskPaint.setXfermode(null);
        maskPaint.setColor(0xFF000000);
        canvas.drawCircle(radius, radius, radius, maskPaint);

        // SRC_IN keeps the bitmap's pixels only where the mask circle is, which leaves the corners
        // transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resource,
                new Rect(bitmapWidth / 2 - radius, bitmapHeight / 2 - radius,
                bitmapWidth / 2 + radius, bitmapHeight / 2 + radius),
                new Rect(0, 0, shortSize, shortSize), maskPaint);

        return circleBitmap;
    }
}

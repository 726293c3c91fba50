/*
 * Full-size overlay view that paints a solid colour, then clears an oval to transparent with a
 * CLEAR transfer mode. The hole size comes from the constructor (an explicit oval, a circle radius
 * doubled, or none), and its placement comes from the Calculator given to init. Until init
 * supplies a Calculator that has a focus area, onDraw paints only the background.
 */
package com.netease.edu.box.showcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

/**
 * 阴影层：铺满背景色，在目标区域挖出透明的椭圆或圆（尺寸单位像素）；
 * 未指定尺寸时按 Calculator 的目标区域挖椭圆
 */
public class ShowcaseBox extends View {

    private float ovalWidth;
    private float ovalHeight;
    private boolean anchorEnabled = true;
    private int backgroundColor;
    private Calculator calculator;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF holeRect = new RectF();

    public ShowcaseBox(Activity activity, float ovalWidth, float ovalHeight) {
        super(activity);
        this.ovalWidth = ovalWidth;
        this.ovalHeight = ovalHeight;
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // 挖空需要离屏缓冲，否则 CLEAR 会清到窗口底色
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public ShowcaseBox(Activity activity, float circleRadius) {
        // A radius of 50 becomes a 100×100 oval, that is, a circle.
        this(activity, circleRadius * 2, circleRadius * 2);
    }

    public ShowcaseBox(Activity activity) {
        // Zero sizes make onDraw fall back to the Calculator's focus size.
        this(activity, 0, 0);
    }

    /**
     * 关闭后目标区域画在阴影层正中
     */
    public void setAnchorEnabled(boolean anchorEnabled) {
        this.anchorEnabled = anchorEnabled;
    }

    public void init(int backgroundColor, Calculator calculator) {
        this.backgroundColor = backgroundColor;
        this.calculator = calculator;
        // Requests a redraw so the new colour and hole appear.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (calculator == null || !calculator.hasFocusArea()) {
            return;
        }
        // Explicit sizes win, and non-positive ones use the Calculator; for example, ovalWidth 0
        // with a focus width of 214 gives a hole 214 px wide.
        float width = ovalWidth > 0 ? ovalWidth : calculator.getFocusWidth();
        float height = ovalHeight > 0 ? ovalHeight : calculator.getFocusHeight();
        float centerX = anchorEnabled ? calculator.getCenterX() : getWidth() / 2f;
        float centerY = anchorEnabled ? calculator.getCenterY() : getHeight() / 2f;
        // Rectangle centred on the chosen point: centre (200, 280) and size 214×214 give left 93,
        // top 173, right 307, bottom 387.
        holeRect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        canvas.drawOval(holeRect, holePaint);
    }
}

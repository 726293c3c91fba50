/*
 * Draws the scan overlay on each onDraw from ScanInstance's config: a square frame placed by dp
 * margins, the mask around it, the four corner marks, a scan line stepping down 2 dp per draw, and
 * the tip text below. Each draw then schedules a redraw of the frame rectangle 20 ms later, so the
 * animation keeps itself going as long as the view is drawn. drawViewfinder only invalidates.
 */
package com.netease.edu.study.scan.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.edu.study.scan.ScanInstance;
import com.netease.edu.study.scan.moduleconfig.IScanModuleConfig;

/**
 * 取景框：框外蒙层、四角、上下移动的扫描线和框下的提示文字，样式来自 ScanInstance 的配置
 */
public class ViewfinderView extends View {

    /**
     * Milliseconds between animation redraws.
     */
    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    /**
     * Top edge of the scan line, kept across draws so each draw can move it.
     */
    private int slideTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IScanModuleConfig config = ScanInstance.getInstance().getConfig();
        float density = getResources().getDisplayMetrics().density;
        int width = getWidth();
        // Config margins are in dp and become pixels through density; for example, 40 dp at
        // density 3 gives 120 px.
        int left = (int) (config.getScanFrameLeftMargin() * density);
        int right = width - (int) (config.getScanFrameRightMargin() * density);
        int top = (int) (config.getScanFrameTopMargin() * density);
        // 正方形取景框
        frame.set(left, top, right, top + right - left);

        paint.setColor(config.getMaskColor());
        // Above, left of, right of and below the frame; together these cover everything except the
        // frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, getHeight(), paint);

        paint.setColor(config.getAngleColor());
        int length = (int) (16 * density);
        int thick = (int) (3 * density);
        // Even i takes the left edge and odd i the right; i < 2 takes the top and i >= 2 the
        // bottom. Each corner gets a horizontal bar 16 dp by 3 dp, then a vertical bar 3 dp by 16
        // dp.
        for (int i = 0; i < 4; i++) {
            int x = i % 2 == 0 ? frame.left : frame.right - length;
            int y = i < 2 ? frame.top : frame.bottom - thick;
            canvas.drawRect(x, y, x + length, y + thick, paint);
            x = i % 2 == 0 ? frame.left : frame.right - thick;
            y = i < 2 ? frame.top : frame.bottom - length;
            canvas.drawRect(x, y, x + thick, y + length, paint);
        }

        Drawable slide = config.getSlideIcon();
        int slideHeight = slide.getIntrinsicHeight();
        // Jumps back to the frame top when the line lies above the frame or its bottom would reach
        // the frame bottom; otherwise it moves 2 dp down. The initial 0 starts it at the top
        // whenever frame.top is above 0.
        slideTop = slideTop < frame.top || slideTop + slideHeight >= frame.bottom ? frame.top : slideTop + (int) (2 * density);
        slide.setBounds(frame.left, slideTop, frame.right, slideTop + slideHeight);
        slide.draw(canvas);

        paint.setColor(config.getTipTextColor());
        paint.setAlpha(config.getTipAlpha());
        paint.setTextSize(config.getTipTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits tipMargin dp plus one text height below the frame. The text size is
        // used as raw pixels, unlike the margins.
        canvas.drawText(config.getTip(), width / 2f, frame.bottom + config.getTipMargin() * density + paint.getTextSize(), paint);

        // Invalidates only the frame rectangle, which holds the moving line.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}

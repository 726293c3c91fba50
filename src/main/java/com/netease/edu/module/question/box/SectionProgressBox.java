/*
 * A horizontal bar that splits its measured width into equal segments, one per entry in
 * colorFlags. Each segment is filled with a color resource chosen by its flag value.
 */
package com.netease.edu.module.question.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.edu.module.question.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的矩形内顺序填充颜色的段式进度条ui.
 */
public class SectionProgressBox extends View {
    /**
     * 段式进度条当前状态
     */
    private int status;
    /**
     * 绘画对象
     */
    private Paint paint;
    /**
     * 每一段的颜色标记，元素个数即段数
     */
    private List<Integer> colorFlags;

    public SectionProgressBox(Context context) {
        super(context);
        paint = new Paint();
        status = 0;
        colorFlags = new ArrayList<Integer>();
    }

    /**
     * The list is kept by reference, so later changes to it show up on the next redraw.
     */
    public SectionProgressBox(Context context, int status, List<Integer> colorFlags) {
        super(context);
        paint = new Paint();
        this.status = status;
        this.colorFlags = colorFlags;
    }

    public SectionProgressBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        status = 0;
        colorFlags = new ArrayList<Integer>();
    }

    public SectionProgressBox(Context context, AttributeSet attrs, int status, List<Integer> colorFlags) {
        super(context, attrs);
        paint = new Paint();
        this.status = status;
        this.colorFlags = colorFlags;
    }

    /**
     * 设置进度条状态
     *
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置色块标记的list值
     *
     * @param colorFlags
     */
    public void setColorFlags(List<Integer> colorFlags) {
        this.colorFlags = colorFlags;
        // postInvalidate schedules a redraw and may be called from a non-UI thread.
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // A null or empty list draws nothing beyond the transparent fill.
        if (null == colorFlags || colorFlags.isEmpty()) {
            return;
        }

        int maxWidth = getMeasuredWidth();
        int maxHeight = getMeasuredHeight();
        int size = colorFlags.size();
        float startValue = (float) 0;
        // Each segment is width divided by count: a 300px bar with 3 flags draws rectangles from 0
        // to 100, 100 to 200 and 200 to 300, each at full height.
        float endValue = (float) maxWidth / size;
        for (int i = 0; i < size; i++) {//循环计算段式进度条每一段的颜色和宽度值
            paint.setColor(getColorForFlag(i));
            canvas.drawRect(startValue, 0, endValue, maxHeight, paint);
            startValue = (float) maxWidth / size + startValue;
            endValue = (float) maxWidth / size + endValue;
        }
    }

    /**
     * 按照"分段标记--》颜色"的映射取颜色值，如果分段数越界了，返回0
     *
     * @param section 当前要取颜色的分段值
     * @return
     */
    private int getColorForFlag(int section) {
        int color = 0;

        // An index outside the list returns 0, which is a fully transparent color.
        if (colorFlags == null || section >= colorFlags.size()) {
            return color;
        }

        int status = colorFlags.get(section);
        // Flag 2 maps to fc8, flag 3 to fc7, and any other value to fc6.
        if (status == 2) {
            color = getResources().getColor(R.color.fc8);
        } else if (status == 3) {
            color = getResources().getColor(R.color.fc7);
        } else {
            color = getResources().getColor(R.color.fc6);
        }

        return color;
    }
}

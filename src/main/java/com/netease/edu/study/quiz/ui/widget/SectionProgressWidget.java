/*
 * Draws a horizontal strip of equal-width coloured blocks, one for each entry in colorFlags.
 * setColorFlags replaces the list and posts a redraw. onDraw divides the measured width by the
 * list size and paints each block with the colour that colorForFlag picks for its flag.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于顶部标题栏的进度位
 */
public class SectionProgressWidget extends View {

    private Paint   paint            = new Paint();
    /**
     * The list is held by reference as passed to the constructor or setColorFlags, so the caller's
     * later changes show up on the next draw.
     */
    private List<Integer> colorFlags = new ArrayList<Integer>();
    private int status;

	public SectionProgressWidget(Context context) {
		super(context);
        this.status = 0;
		this.colorFlags = new ArrayList<Integer>();
	}
	
	public SectionProgressWidget(Context context, int status,
			List<Integer> colorFlags) {
		super(context);
		this.status = status;
		this.colorFlags = colorFlags;
	}

	public SectionProgressWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.status = 0;
		this.colorFlags = new ArrayList<Integer>();
	}

	public SectionProgressWidget(Context context, AttributeSet attrs,
			int status, List<Integer> colorFlags) {
		super(context, attrs);
		this.status = status;
		this.colorFlags = colorFlags;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setColorFlags(List<Integer> colorFlags) {
		this.colorFlags = colorFlags;
		// postInvalidate allows this to be called from a thread other than the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		// A null or empty list draws nothing beyond the transparent fill.
		if (colorFlags == null || colorFlags.isEmpty()) {
			return;
		}
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// For example, a width of 300 with 4 flags gives blocks 75 px wide, spanning 0–75, 75–150,
		// 150–225 and 225–300.
		float rectWidth = (float) width / (float) colorFlags.size();
		float startPosition = 0;
		float stopPosition = rectWidth;

		for (int i = 0; i < colorFlags.size(); i++) {

			paint.setColor(colorForFlag(i));
			canvas.drawRect(startPosition, 0, stopPosition, height, paint);
			startPosition += (float) width / (float) colorFlags.size();
			stopPosition += (float) width / (float) colorFlags.size();
		}
	}
	
    /**
     * Flags 1 and 2 each have their own colour key, and any other value, including 0, gets the
     * third key; an index out of range returns 0, a fully transparent ARGB value.
     */
    private int colorForFlag(int index) {
        int color = 0;
        if (colorFlags != null && index < colorFlags.size()) {
            int value =  colorFlags.get(index);
            if (value == 1) {
                color = SkinManager.getInstance().getColor2("color_2196f3");
            } else if (value == 2) {
                color = SkinManager.getInstance().getColor2("color_f96d45");
            } else {
                color = SkinManager.getInstance().getColor2("color_d3d8e6");
            }
        }
        return color;
    }
}

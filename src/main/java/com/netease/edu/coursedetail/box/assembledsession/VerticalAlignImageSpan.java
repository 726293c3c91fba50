/*
 * An ImageSpan that centers its drawable vertically against the surrounding text. getSize widens
 * the line's font metrics around the drawable's height and reports the drawable's width. draw
 * shifts the canvas down by half of the space left over in the line before painting.
 */
package com.netease.edu.coursedetail.box.assembledsession;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalAlignImageSpan extends ImageSpan {

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// For example, a drawable 40 px tall with a 20 px font gives top = 20 - 5 = 15 and
			// bottom = 20 + 5 = 25. The ascent becomes -25 and the descent 15, so the line spans
			// exactly the 40 px of the drawable.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// The width is bounds.right, which equals the drawable's width only when its left bound is
		// 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		int height = bottom - top;
		int baseLineY = height - d.getBounds().bottom;
		int paddingTop = baseLineY / 2;
		int translateY = top + paddingTop;
		canvas.save();
		canvas.translate(x, translateY);
		d.draw(canvas);
		canvas.restore();
	}

	protected VerticalAlignImageSpan() {
		super((Bitmap) null);
	}

}

/*
 * Draws a circular progress indicator: a background ring, an optional centred percentage and a
 * progress arc coloured with a sweep gradient. All appearance values come from styled attributes
 * in the constructor and can be changed by setters. onDraw reads them on every draw with one
 * shared Paint. Only setProgress requests a redraw, so the other setters show their effect at the
 * next draw triggered elsewhere.
 */
package com.netease.edu.box;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {
	/**
	 * One Paint is reused for every shape. onDraw resets each property it relies on and clears the
	 * shader at the end.
	 */
	private Paint paint = new Paint();

    private int roundColor;//外圆环颜色
    private int roundProgressColor;//进度圆弧颜色
    private int textColor;//文字颜色
    private float textSize;//文字大小

    private float roundWidth;//圆环宽度
    private float startAngle;//开始角度
    private int startColor,endColor;
    /**
     * setProgress keeps progress within 0 to max.
     */
    private int max,progress;

    private boolean textIsDisplayable;
    private boolean drawCenter;//是否在中心画进度百分比
    /**
     * Used by onDraw's switch; any value other than 0 or 1 draws no progress.
     */
    private int style;//圆环形状：0 空心，1 实心

    private int progressCapStyle;//进度条线帽样式：0 方形，1 圆形

    public RoundProgressBar(Context context) {
        this(context,null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);//红色
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,Color.GREEN);//绿色
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor,Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize,15f);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth,5f);
        // Measured in degrees, with 0 at three o'clock and arcs sweeping clockwise.
        startAngle = mTypedArray.getFloat(R.styleable.RoundProgressBar_startAngle, 0);
        // Both gradient colours default to the progress colour, which gives a plain arc unless one
        // of them is set.
        startColor = mTypedArray.getColor(R.styleable.RoundProgressBar_startColor, roundProgressColor);
        endColor = mTypedArray.getColor(R.styleable.RoundProgressBar_endColor, roundProgressColor);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max,100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable,true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style,0);
        progressCapStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_progressCapStyle, 0);
        drawCenter = mTypedArray.getBoolean(R.styleable.RoundProgressBar_drawCenter, false);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw( canvas );
		// Width alone sets the centre on both axes, so the ring is drawn as if the view were
		// square. Taking off half the stroke keeps the ring inside: width 100 and roundWidth 10
		// give centre 50 and radius 45, with the stroke from 40 to 50.
		int center = getWidth()/2;
        int radius = (int) (center - roundWidth/2);//圆环的半径
        paint.setColor(roundColor);//设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(center, center, radius, paint); //画出圆环
        
        if(drawCenter) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
            int percent = (int)(((float)progress / (float)max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
            float textWidth = paint.measureText(percent + "%");  //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // The text is drawn only for the hollow style and only above 0%. Progress 37 of 150
            // shows 24%, because the float result 24.66 is truncated.
            if(textIsDisplayable && percent != 0 && style == 0){
                // x centres the measured text, and adding half the text size to the baseline
                // roughly centres it vertically.
                canvas.drawText(percent + "%", center - textWidth / 2, center + textSize/2, paint); //画出进度百分比
            }
        }

        /**画圆弧 ，画圆环的进度*/
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundProgressColor);  //设置进度的详细颜色
        // Any other cap value keeps the cap the paint already has.
        if(progressCapStyle == 1){
            paint.setStrokeCap(Paint.Cap.ROUND);
        }else if(progressCapStyle == 0){
            paint.setStrokeCap(Paint.Cap.SQUARE);
        }
        //用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        int[] colors = {this.startColor, endColor};//设置渐变颜色
        // With null positions, the two colours spread evenly around the whole circle starting at
        // three o'clock, whatever startAngle is.
        SweepGradient sweepGradient = new SweepGradient(center, center, colors, null);
        paint.setShader(sweepGradient);
        switch (style) {
            case 0:{
                paint.setStyle(Paint.Style.STROKE); //设置空心
                // The sweep uses integer maths and 360*progress/max truncates, so progress 2 of 7
                // sweeps 102 degrees; max 0 draws nothing.
                canvas.drawArc(oval, startAngle, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case 1:{
            	paint.setStyle(Paint.Style.FILL_AND_STROKE); //设置实心
                // The filled style draws a wedge through the centre and skips zero progress or
                // zero max.
                if(progress!=0 && max != 0)
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
            default:
                break;
        }
        // Needed because the next onDraw starts with the background ring on this same Paint.
        paint.setShader(null);//清除渐变效果
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // A negative max throws. The current progress is not re-clamped and no redraw is
        // requested.
        if(max < 0){
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if(progress < 0){
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so 150 with max 100 stores 100.
        if(progress > max){
            progress = max;
        }
        if(progress <= max){
            this.progress = progress;
            // postInvalidate allows this to be called from a non-UI thread.
            postInvalidate();
        }

    }
    
    public void setStartColor(int startColor) {
		this.startColor = startColor;
	}
    public void setEndColor(int endColor) {
		this.endColor = endColor;
	}

    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}

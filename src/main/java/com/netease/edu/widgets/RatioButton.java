/*
 * Builds a slide switch in code from four layers, each vertically centred: a grey base line, a
 * skin-coloured active line, and two thumb images, with the front image drawn over the back one.
 * The checked flag sets the slide direction. applySlide maps progress from 0 to 1 onto both
 * thumbs' left margin and onto the alpha of the active line and the front image. It is driven
 * either by a 300 ms linear Animation or by a single call with 1 that jumps to the end. A tap
 * flips checked, plays the slide and then tells the listener.
 */
package com.netease.edu.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.framework.log.NTLog;
import com.netease.framework.util.ViewMeasureUtil;
import com.netease.skinswitch.SkinManager;

/**
 *带滑动动画的开关控件
 *
 */
public class RatioButton extends RelativeLayout {

    private ImageView frontImage;
    private ImageView backImage;

    private View baseLine;
    private View activeLine;

    /**
     * This stays 0 until the first applySlide measures the view. It is the track width minus the
     * thumb width.
     */
    private int slideDistance;

    /**
     * These hold the same params objects the thumbs were added with, so applySlide edits them in
     * place and sets them again.
     */
    private RelativeLayout.LayoutParams frontParams;
    private RelativeLayout.LayoutParams backParams;

    private boolean checked = false;

    private OnRatioChangedListener ratioListener;

    private Animation slideAnimation;


    public RatioButton(Context context) {
        super(context);
        initViews();
    }

    public RatioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RatioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        baseLine = new View(getContext());
        baseLine.setBackgroundResource(R.color.color_c7ccd9);
        // The line is 4 pixels tall, not 4 dp.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 4);
        lineParams.alignWithParent = true;
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(baseLine, lineParams);

        activeLine = new View(getContext());
        try {
            // A missing skin colour or drawable is logged and skipped, which leaves the view
            // without it rather than failing construction.
            activeLine.setBackgroundColor(SkinManager.getInstance().getColor2("color_56cd95"));
        } catch (Resources.NotFoundException e) {
            NTLog.error("RatioButton", e.getMessage());
        }
        LayoutParams activeLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 4);
        activeLineParams.alignWithParent = true;
        activeLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(activeLine, activeLineParams);

        backImage = new ImageView(getContext());
        backImage.setImageResource(R.drawable.widget_ratio_back);
        backImage.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.alignWithParent = true;
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The back image is added before the front image so that the front one draws on top.
        addView(backImage, backParams);

        frontImage = new ImageView(getContext());
        try {
            frontImage.setImageDrawable(SkinManager.getInstance().getDrawable2("widget_ratio_front"));
        } catch (Resources.NotFoundException e) {
            NTLog.error("RatioButton", e.getMessage());
        }
        frontImage.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams frontParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frontParams.alignWithParent = true;
        frontParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(frontImage, frontParams);

        // This is checked once in the constructor, after super has applied the XML attributes, so
        // the tap listener is set only when the view is already clickable. An instance made with
        // the context-only constructor is not clickable at this point, so it gets no listener.
        if (isClickable()) {
            setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// checked flips before playSlide because applySlide reads it to pick the
					// direction. The listener is told at once, before the animation ends.
					checked = !checked;
					playSlide();
					if (null != ratioListener) {
						ratioListener.onRatioChanged(getId(), checked);
					}
				}
			});
        }

        // The locals above shadow these fields. Reading the params back from the views gives the
        // same objects.
        this.frontParams = (LayoutParams) frontImage.getLayoutParams();
        this.backParams = (LayoutParams) backImage.getLayoutParams();

        initAnimation();
    }

    private void initAnimation() {
        slideAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// interpolatedTime runs from 0 to 1 linearly over 300 ms. The transformation t is
				// left unchanged, so the Animation only times applySlide.
				applySlide(interpolatedTime);
			}
        };

        slideAnimation.setDuration(300);
        slideAnimation.setInterpolator(new LinearInterpolator());
    }

    private void playSlide() {
        startAnimation(slideAnimation);
    }

    private void applySlide(float value) {
        // The size is measured lazily because it is not known during construction. If the two
        // widths are equal, this stays 0 and is measured again on each call.
        if (slideDistance == 0) {
            ViewMeasureUtil.measureView(this);
            ViewMeasureUtil.measureView(frontImage);
            slideDistance = getMeasuredWidth() - frontImage.getMeasuredWidth();
        }
        // For a 200 px track and a 40 px thumb, slideDistance is 160. At value 0.5 the margin is
        // 80 in both directions. At value 1 the margin is 0 with alpha 0 when unchecked, and 160
        // with alpha 1 when checked.
        if (!checked) {
            activeLine.setAlpha(1 - value);
            frontImage.setAlpha(1 - value);
            frontParams.leftMargin = (int)(slideDistance - slideDistance * value);
            backParams.leftMargin = (int)(slideDistance - slideDistance * value);
        } else {
            activeLine.setAlpha(value);
            frontImage.setAlpha(value);
            frontParams.leftMargin = (int)(slideDistance * value);
            backParams.leftMargin = (int)(slideDistance * value);
        }
        frontImage.setLayoutParams(frontParams);
        backImage.setLayoutParams(backParams);
    }

    public void setOnRatioChangedListener(OnRatioChangedListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    /**
     * 设置 Radio 状态
     * @param checked 状态
     */
    public void setRatioState(boolean checked) {
        this.checked = checked;
        // Jumps to the end position without animation and without calling the listener.
        applySlide(1);
    }

    public void setRatioStateWithAnimation(boolean checked) {
        this.checked = checked;
        // Animates the slide, but the listener is not called.
        playSlide();
    }

    public boolean isChecked() {
        return checked;
    }

    public static interface OnRatioChangedListener {
        /**
         * Radio 状态改变
         * @param ratioId radio Id
         * @param checked 点击后该radio状态是否为 checked
         */
		void onRatioChanged(int ratioId, boolean checked);
    }
}

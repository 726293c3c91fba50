/*
 * Ties a custom loading animation to the view's visibility: subclasses supply startAnimating and
 * stopAnimating, and this base calls stop when the view becomes GONE or INVISIBLE or is detached
 * from its window, and start for any other visibility value.
 */
package com.netease.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 动画View基类，用于定制加载动画
 */
public abstract class AbstractAnimationView extends FrameLayout {
	@SuppressWarnings("unused")
	private static final String TAG = AbstractAnimationView.class.getSimpleName();

	protected AbstractAnimationView() {
		super(null);
	}

	protected AbstractAnimationView(Context context) {
		super(context);
	}

	protected AbstractAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected AbstractAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// Every other value restarts the animation, so two setVisibility(VISIBLE) calls in a row
		// call startAnimating twice.
		if (visibility == GONE  || visibility == INVISIBLE) {
			this.stopAnimating();

		} else {
			this.startAnimating();

		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.stopAnimating();
	}
	
	/**
	 * 自定义loading动画实现,此函数在可见时被调用
	 */
	public abstract void startAnimating();
	
	/**
	 * 自定义loading动画实现,此函数在不可见时被调用
	 */
	public abstract void stopAnimating();
	
}

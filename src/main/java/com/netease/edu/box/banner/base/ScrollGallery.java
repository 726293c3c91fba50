/*
 * Gallery that moves one item per fling and can advance itself every 5000 ms. Each step nudges the
 * gallery with onScroll by one pixel more than the spacing, then sends a DPAD key press that
 * selects the neighbouring item. When auto-scroll is on, the runnable reposts itself. Attaching,
 * detaching and window focus changes start or stop it, and each touch restarts the countdown.
 */
package com.netease.edu.box.banner.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class ScrollGallery extends Gallery {

    private boolean autoScroll = false;
    private int scrollOffset = 0;

    /**
     * Reposts itself after each step until it is removed.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToNext();
            postDelayed(this, 5000);
        }
    };

    public ScrollGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public ScrollGallery(Context context) {
        this(context, null);
    }

    private void configure() {
        setAnimationDuration(500);
        setSoundEffectsEnabled(false);
        setFadingEdgeLength(0);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Returning false applies no per-child static transformation.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The direction depends only on where the finger moved, not on speed, so each fling moves
        // exactly one item.
        if (e2.getX() > e1.getX()) {
            scrollToPrevious();
        } else {
            scrollToNext();
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch event resets the 5-second countdown, so the gallery does not advance during a
        // touch.
        if (autoScroll) {
            startAutoScroll();
        }

        return super.onTouchEvent(event);
    }

    private void scrollToPrevious() {
        onScroll(null, null, -1 - scrollOffset, 0);
        onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
    }

    private void scrollToNext() {
        onScroll(null, null, 1 + scrollOffset, 0);
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

    @Override
    public void setSpacing(int spacing) {
        // The spacing is kept so the scroll nudge in scrollToNext and scrollToPrevious matches it.
        scrollOffset = spacing;
        super.setSpacing(spacing);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (autoScroll) {
            stopAutoScroll();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        if (autoScroll) {
            startAutoScroll();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (autoScroll) {
            if (hasWindowFocus) {
                startAutoScroll();
            } else {
                stopAutoScroll();
            }
        }
    }

    private void startAutoScroll() {
        // Removing first keeps one pending run even after repeated calls.
        removeCallbacks(autoScrollRunnable);
        postDelayed(autoScrollRunnable, 5000);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollRunnable);
    }

    public void setAutoScroll(boolean autoScroll) {
        // Acts only on a change, so setting the same value does not reset the timer.
        if (autoScroll != this.autoScroll) {
            this.autoScroll = autoScroll;
            if (this.autoScroll) {
                startAutoScroll();
            } else {
                stopAutoScroll();
            }
        }
    }

}

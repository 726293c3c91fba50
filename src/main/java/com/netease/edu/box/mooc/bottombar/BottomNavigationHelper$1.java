package com.netease.edu.box.mooc.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Leaves the view with its final background color and hides the inner view.
 */
final class BottomNavigationHelper$1 extends AnimatorListenerAdapter {
    View val$view;
    int val$backgroundColor;
    View val$innerView;

    @Override
    public void onAnimationEnd(Animator animator) {
        applyFinalState();
    }

    /**
     * Cancel applies the same state as end, so an interrupted animation never leaves the inner
     * view showing.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        applyFinalState();
    }

    private void applyFinalState() {
        val$view.setBackgroundColor(val$backgroundColor);
        val$innerView.setVisibility(View.GONE);
    }
}

package com.netease.edu.box.mooc.bottombar;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 小红点
 */

public class NotifyPointItem {

    private int backgroundColor = Color.RED;

    private int margin = 0;

    private int gravity = Gravity.END | Gravity.TOP;

    private boolean hidden = false;

    private int animationDuration = 200;

    private boolean animated;

    /**
     * Held weakly so the point does not keep its image view alive. Without a live view, show and
     * hide only update the hidden flag.
     */
    private WeakReference<ImageView> targetView;

    private boolean hasTarget() {
        return targetView != null && targetView.get() != null;
    }

    /**
     * Selecting the tab hides the point only when animated is set.
     */
    void hideIfAnimated() {
        if (animated) {
            hidePoint(true);
        }
    }

    void showIfAnimated() {
        if (animated) {
            showPoint(true);
        }
    }

    /**
     * Reveals this point on the specified view.
     *
     * @param animate if true the point will be animated onto the view
     */
    public NotifyPointItem showPoint(final boolean animate) {
        // Recorded before the target check, so the state is kept even when no view is attached.
        hidden = false;

        if (hasTarget()) {
            ImageView mv = targetView.get();
            if (animate) {
                // Scale 0 is applied before the view is made visible, so the point does not appear
                // at full size before the animation.
                mv.setScaleX(0f);
                mv.setScaleY(0f);
                mv.setVisibility(View.VISIBLE);

                ViewPropertyAnimatorCompat scaleAnimation = ViewCompat.k(mv);
                scaleAnimation.b();
                scaleAnimation.a(animationDuration);
                scaleAnimation.c(1f).d(1f);
                scaleAnimation.a((ViewPropertyAnimatorListener) null);
                scaleAnimation.c();

            } else {
                // Scale returns to 1 because an earlier animated hide may have left it at 0.
                mv.setScaleX(1f);
                mv.setScaleY(1f);
                mv.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * Hides this point on the specified view.
     *
     * @param animate  if true the point will be hidden with an animation
     */
    public NotifyPointItem hidePoint(final boolean animate) {
        hidden = true;

        if (hasTarget()) {
            final ImageView tv = targetView.get();

            if (animate) {

                ViewPropertyAnimatorCompat scaleAnimation = ViewCompat.k(tv);
                scaleAnimation.b();
                scaleAnimation.a(animationDuration);
                scaleAnimation.c(0f).d(0f);
                // b and c both set GONE, so the point ends hidden whichever callback runs.
                scaleAnimation.a(new ViewPropertyAnimatorListener() {

                    @Override
                    public void a(View view) {
                    }

                    @Override
                    public void b(View view) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void c(View view) {
                        view.setVisibility(View.GONE);
                    }
                });
                scaleAnimation.c();
            } else {
                tv.setVisibility(View.GONE);
            }
        }
        return this;
    }
}

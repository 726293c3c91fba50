package com.netease.edu.box.mooc.bottombar;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 小角标
 */

public class BadgeItem {

    private int backgroundColor = Color.RED;

    private int textColor = Color.WHITE;

    private int borderColor = Color.WHITE;

    private int margin = 0;

    private int gravity = Gravity.END | Gravity.TOP;

    private boolean hidden = false;

    private int animationDuration = 200;

    private boolean animated;

    /**
     * Held weakly so the badge does not keep the text view alive. When the view is gone, show and
     * hide only change the hidden flag.
     */
    private WeakReference<TextView> targetView;

    private boolean hasTarget() {
        return targetView != null && targetView.get() != null;
    }

    /**
     * Called when the tab is selected. Only a badge with animated set hides itself, and it shows
     * again on deselect.
     */
    void hideIfAnimated() {
        if (animated) {
            hideBadge(true);
        }
    }

    void showIfAnimated() {
        if (animated) {
            showBadge(true);
        }
    }

    /**
     * Reveals this badge on the specified view.
     *
     * @param animate if true the badge will be animated onto the view
     */
    public BadgeItem showBadge(final boolean animate) {
        // Set before the target check, so the wanted state is recorded even with no live view.
        hidden = false;

        if (hasTarget()) {
            TextView tv = targetView.get();
            if (animate) {
                // Scale is set to 0 before the view becomes visible, so it does not flash at full
                // size before the animation runs.
                tv.setScaleX(0f);
                tv.setScaleY(0f);
                tv.setVisibility(View.VISIBLE);

                ViewPropertyAnimatorCompat scaleAnimation = ViewCompat.k(tv);
                scaleAnimation.b();
                scaleAnimation.a(animationDuration);
                scaleAnimation.c(1f).d(1f);
                scaleAnimation.a((ViewPropertyAnimatorListener) null);
                scaleAnimation.c();

            } else {
                // Scale is reset to 1 because an earlier animated hide may have left it at 0.
                tv.setScaleX(1f);
                tv.setScaleY(1f);
                tv.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * Hides this badge on the specified view.
     *
     * @param animate  if true the badge will be hidden with an animation
     */
    public BadgeItem hideBadge(final boolean animate) {
        hidden = true;

        if (hasTarget()) {
            final TextView tv = targetView.get();

            if (animate) {

                ViewPropertyAnimatorCompat scaleAnimation = ViewCompat.k(tv);
                scaleAnimation.b();
                scaleAnimation.a(animationDuration);
                scaleAnimation.c(0f).d(0f);
                // Both b and c set GONE, so the badge ends hidden whichever of them is called.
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

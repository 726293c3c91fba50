/*
 * Holds a tab's dot indicator colour, position and visibility, and applies them to an ImageView
 * once one is bound. The view is kept through a weak reference. showPoint and hidePoint therefore
 * record the hidden flag even with no view, and touch the view only while it still exists.
 * BottomNavigationHelper binds the view when a tab is built, and setImageView then applies the
 * recorded state. Show and hide can scale the dot over animationDuration milliseconds.
 */
package com.netease.edu.box.mooc.bottombar;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 小红点
 */

public class NotifyPointItem {

    private int backgroundColor = Color.RED;

    private int margin = 0;

    private int gravity = Gravity.END | Gravity.TOP;

    /**
     * Applied by setImageView, so a hide before binding keeps the dot hidden once it is bound.
     */
    private boolean hidden = false;

    private int animationDuration = 200;

    /**
     * Tab select and deselect hide and reshow the dot only when this is true.
     */
    private boolean animated;

    /**
     * Weak, so this item never keeps a detached tab view alive; hasTarget checks both the
     * reference and its referent.
     */
    private WeakReference<ImageView> targetView;

    private boolean hasTarget() {
        return targetView != null && targetView.get() != null;
    }

    /**
     * 绑定到标签上的小红点视图，并套用颜色、位置与显隐状态
     */
    void setImageView(ImageView imageView) {
        targetView = new WeakReference<ImageView>(imageView);
        GradientDrawable shape = new GradientDrawable();
        // The oval filled with backgroundColor is the dot itself; its size comes from the
        // ImageView's layout.
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(backgroundColor);
        imageView.setImageDrawable(shape);
        // The cast requires the point view's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.gravity = gravity;
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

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
        hidden = false;

        if (hasTarget()) {
            ImageView mv = targetView.get();
            if (animate) {
                mv.setScaleX(0f);
                mv.setScaleY(0f);
                mv.setVisibility(View.VISIBLE);

                ViewPropertyAnimatorCompat scaleAnimation = ViewCompat.animate(mv);
                // The listener is cleared before cancel, so a running hide's cancel callback
                // cannot set the dot GONE just after it is made visible.
                scaleAnimation.setListener((ViewPropertyAnimatorListener) null);
                scaleAnimation.cancel();
                scaleAnimation.setDuration(animationDuration);
                scaleAnimation.scaleX(1f).scaleY(1f);
                scaleAnimation.setListener((ViewPropertyAnimatorListener) null);
                scaleAnimation.start();

            } else {
                // Clears the listener the same way for the immediate show, so no pending hide
                // finishes afterwards.
                ViewCompat.animate(mv).setListener((ViewPropertyAnimatorListener) null).cancel();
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

                ViewPropertyAnimatorCompat scaleAnimation = ViewCompat.animate(tv);
                // Cancelling first lets the shrink start from whatever scale a running show
                // reached.
                scaleAnimation.cancel();
                scaleAnimation.setDuration(animationDuration);
                scaleAnimation.scaleX(0f).scaleY(0f);
                // End and cancel both set GONE, so the point ends hidden whichever callback runs.
                scaleAnimation.setListener(new ViewPropertyAnimatorListener() {

                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        view.setVisibility(View.GONE);
                    }
                });
                scaleAnimation.start();
            } else {
                // An immediate hide leaves the scale as it is; a later show resets it to 1.
                tv.setVisibility(View.GONE);
            }
        }
        return this;
    }
}

/*
 * Holds a tab badge's text, colours and visibility, and applies them to a TextView once one is
 * bound. The view is kept through a weak reference. setText, showBadge and hideBadge therefore
 * record state even with no view, and update the view only while it still exists.
 * BottomNavigationHelper binds the view when the tab is built, and setTextView then applies the
 * recorded text and hidden flag. Show and hide can scale the badge in or out over
 * animationDuration milliseconds.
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
import android.widget.TextView;

import com.netease.framework.util.DensityUtils;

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

    /**
     * The recorded state that setTextView applies if the view is bound after a show or hide call.
     */
    private boolean hidden = false;

    private int animationDuration = 200;

    /**
     * hideIfAnimated and showIfAnimated, called on tab select and deselect, act only when this is
     * true.
     */
    private boolean animated;

    /**
     * 角标上显示的数字或文字
     */
    private CharSequence text;

    /**
     * Weak, so the badge object never keeps a detached tab view alive; hasTarget checks both the
     * reference and its referent.
     */
    private WeakReference<TextView> targetView;

    private boolean hasTarget() {
        return targetView != null && targetView.get() != null;
    }

    /**
     * 设置角标文字（如未读数），已绑定视图时立即显示
     */
    public BadgeItem setText(CharSequence text) {
        this.text = text;
        if (hasTarget()) {
            targetView.get().setText(text);
        }
        return this;
    }

    /**
     * 绑定到标签上的角标视图，并套用颜色、位置、文字与显隐状态
     */
    void setTextView(TextView textView) {
        // The layout params cast requires the badge view's parent to be a FrameLayout.
        targetView = new WeakReference<TextView>(textView);
        GradientDrawable shape = new GradientDrawable();
        // Draws backgroundColor with 8dp corners and a 1dp border in borderColor.
        shape.setCornerRadius(DensityUtils.dpToPx(8));
        shape.setColor(backgroundColor);
        shape.setStroke(DensityUtils.dpToPx(1), borderColor);
        textView.setBackground(shape);
        textView.setTextColor(textColor);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        params.gravity = gravity;
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);
        textView.setText(text);
        // Reapplies whatever show or hide set before the view was bound.
        textView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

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
        hidden = false;

        if (hasTarget()) {
            TextView tv = targetView.get();
            if (animate) {
                // Starting at scale 0 and visible lets the animation grow the badge to full size.
                tv.setScaleX(0f);
                tv.setScaleY(0f);
                tv.setVisibility(View.VISIBLE);

                ViewPropertyAnimatorCompat scaleAnimation = ViewCompat.animate(tv);
                // Clearing the listener before cancel stops a running hide animation's cancel
                // callback from setting the badge GONE right after it was made visible.
                scaleAnimation.setListener((ViewPropertyAnimatorListener) null);
                scaleAnimation.cancel();
                scaleAnimation.setDuration(animationDuration);
                scaleAnimation.scaleX(1f).scaleY(1f);
                scaleAnimation.setListener((ViewPropertyAnimatorListener) null);
                scaleAnimation.start();

            } else {
                // Clears the listener the same way as the animated branch, so a pending hide
                // cannot hide the badge after this immediate show.
                ViewCompat.animate(tv).setListener((ViewPropertyAnimatorListener) null).cancel();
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

                ViewPropertyAnimatorCompat scaleAnimation = ViewCompat.animate(tv);
                // A running show animation is cancelled first, so the shrink starts from the
                // current scale.
                scaleAnimation.cancel();
                scaleAnimation.setDuration(animationDuration);
                scaleAnimation.scaleX(0f).scaleY(0f);
                // Both end and cancel set GONE, so the badge ends hidden whichever of them is called.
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
                // An immediate hide leaves the scale unchanged; a later show resets it to 1.
                tv.setVisibility(View.GONE);
            }
        }
        return this;
    }

}

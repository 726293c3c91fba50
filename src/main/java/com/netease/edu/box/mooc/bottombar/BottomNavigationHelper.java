/*
 * Holds the static helpers BottomBar uses to build tabs. One copies a navigation item into a tab's
 * views and binds its optional badge and notify point; the other animates a tab's selected
 * background.
 */
package com.netease.edu.box.mooc.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

class BottomNavigationHelper {

    private BottomNavigationHelper() {
    }

    /**
     * 把导航项的数据（文字、图标、颜色、角标、小红点）绑定到标签上
     */
    static void bindTabWithData(BottomNavigationItem item, BottomNavigationTab tab, BottomBar bottomBar) {
        tab.titleView.setText(item.getTitle());
        tab.iconView.setImageResource(item.getIconResource());
        tab.activeTextColor = bottomBar.getActiveColor();
        // The active and selected colours are both the bar's active colour, so select shows the
        // same title colour with or without animation.
        tab.selectedTextColor = bottomBar.getActiveColor();
        tab.inactiveTextColor = bottomBar.getInActiveColor();
        // Badge and point views are bound only when the item has them; otherwise the tab's
        // badgeItem and notifyPointItem stay null and the tab skips them.
        if (item.getBadgeItem() != null) {
            tab.badgeItem = item.getBadgeItem();
            tab.badgeItem.setTextView(tab.badgeView);
        }
        if (item.getNotifyPointItem() != null) {
            tab.notifyPointItem = item.getNotifyPointItem();
            tab.notifyPointItem.setImageView(tab.pointView);
        }
    }

    /**
     * 从 view 的中心用 innerView 扩散出新背景色，结束后由 view 接手这个颜色
     */
    static Animator setBackgroundWithRipple(final View view, final View innerView, final int backgroundColor,
                                        int animationDuration) {
        // The reveal grows from the tab's centre to a radius equal to its width. A 120 by 56 pixel
        // tab gives centre (60, 28) and radius 120, past the farthest corner at about 66. A view
        // whose width is 0 gives radius 0.
        int centerX = view.getWidth() / 2;
        int centerY = view.getHeight() / 2;
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(innerView, centerX, centerY, 0, view.getWidth());
        // The colour goes on the overlay, not the tab, so it shows only inside the growing circle.
        innerView.setBackgroundColor(backgroundColor);
        circularReveal.setDuration(animationDuration);
        circularReveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                applyFinalState();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                applyFinalState();
            }

            // Both end and cancel hand the colour to the tab and hide the overlay, so the tab ends
            // coloured either way. BottomBar relies on cancel painting the tab before it sets the
            // old tab transparent.
            private void applyFinalState() {
                view.setBackgroundColor(backgroundColor);
                innerView.setVisibility(View.GONE);
            }
        });
        innerView.setVisibility(View.VISIBLE);
        circularReveal.start();
        return circularReveal;
    }
}

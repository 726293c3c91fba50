/*
 * Wraps a target view in a new FrameLayout that takes the target's place and layout params, then
 * adds this text view after the target so it is drawn above it. The position and margin setters
 * change the same shared layout params and reapply them.
 */
package com.netease.edu.study.account.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 叠在目标 View 上的小标记（如输入框内的清除按钮）。构造时把目标 View 换成一个 FrameLayout，目标与标记
 * 都放在其中；标记开始时隐藏
 */
public class BadgeView extends TextView {

    /**
     * 位置 1 左上、2 右上、3 左下、4 右下、5 居中、6 右侧垂直居中
     */
    private static final int[] POSITION_GRAVITIES = {Gravity.TOP | Gravity.RIGHT, Gravity.TOP | Gravity.LEFT,
            Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT,
            Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.RIGHT};

    private FrameLayout.LayoutParams badgeParams;

    public BadgeView(Context context, View target) {
        super(context);
        // The target must already have a ViewGroup parent. Its index and params are read before
        // removal so the container can take the same slot.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);

        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, POSITION_GRAVITIES[0]);
        setVisibility(GONE);
        // Added after the target, so FrameLayout draws the badge on top.
        container.addView(this, badgeParams);
    }

    public void setBadgePosition(int position) {
        // position indexes the array directly, so 0 to 6 are valid, with 0 giving the same
        // top-right as 2; anything else throws ArrayIndexOutOfBoundsException.
        badgeParams.gravity = POSITION_GRAVITIES[position];
        setLayoutParams(badgeParams);
    }

    public void setBadgeMargin(int margin) {
        badgeParams.setMargins(margin, margin, margin, margin);
        setLayoutParams(badgeParams);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

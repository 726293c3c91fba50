/*
 * Puts a text badge over any existing view by wrapping that view in a FrameLayout at its old
 * place.
 */
package com.netease.edu.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 贴在目标View上的角标：构造时用一个FrameLayout替换目标View在父布局中的位置，把目标View和角标放进去。
 * 角标默认隐藏，show/hide控制显示。
 */
public class BadgeView extends AppCompatTextView {

    /**
     * 目标View右侧垂直居中
     */
    public static final int POSITION_CENTER_RIGHT = 6;

    private int badgePosition;
    private int badgeMargin;

    public BadgeView(Context context, View target) {
        super(context);
        // target must already have a ViewGroup parent; its index and layout params are read before
        // removal so the container takes its exact place.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge draws above it.
        container.addView(this);
        setVisibility(GONE);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void setBadgeMargin(int margin) {
        badgeMargin = margin;
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any position other than POSITION_CENTER_RIGHT falls back to top-right; the position and
        // margin set earlier only take effect on the next show().
        params.gravity = badgePosition == POSITION_CENTER_RIGHT ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
                : Gravity.TOP | Gravity.RIGHT;
        params.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
        setLayoutParams(params);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

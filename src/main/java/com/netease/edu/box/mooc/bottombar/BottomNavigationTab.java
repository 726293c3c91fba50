/*
 * One tab view of the bottom bar. It inflates its layout and exposes the child views so
 * BottomNavigationHelper and BottomBar can fill them directly. select and deselect switch the
 * icon's selected state and the title colour. When the badge and notify point are animated, select
 * asks them to hide and deselect asks them to reappear. The index, colours and optional items are
 * set from outside before the first select or deselect.
 */
package com.netease.edu.box.mooc.bottombar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.box.R;

class BottomNavigationTab extends FrameLayout {

    /**
     * 标签
     */
    TextView titleView;

    /**
     * 图标
     */
    ImageView iconView;

    /**
     * 角标与小红点的承载视图
     */
    TextView badgeView;

    ImageView pointView;

    /**
     * 选中背景水波纹动画用的覆盖层
     */
    View overlayView;

    /**
     * 序列号
     */
    protected int index;

    /**
     * Normal color
     */
    protected int inactiveTextColor;

    /**
     * Checked color
     */
    protected int activeTextColor;

    /**
     * Used by select(false); the helper sets it to the same value as activeTextColor.
     */
    protected int selectedTextColor;

    /**
     * Is Checked
     */
    boolean selected;

    /**
     * 小角标
     */
    protected BadgeItem badgeItem;

    protected NotifyPointItem notifyPointItem;

    protected BottomNavigationTab(Context context) {
        super(context);
        inflate(context, R.layout.edu_box_bottom_navigation_tab, this);
        titleView = (TextView) findViewById(R.id.bottom_navigation_tab_title);
        iconView = (ImageView) findViewById(R.id.bottom_navigation_tab_icon);
        badgeView = (TextView) findViewById(R.id.bottom_navigation_tab_badge);
        pointView = (ImageView) findViewById(R.id.bottom_navigation_tab_point);
        overlayView = findViewById(R.id.bottom_navigation_tab_overlay);
    }

    public int getIndex() {
        return index;
    }

    public void select(boolean animate) {
        selected = true;
        // Setting the icon's selected state lets an icon drawable with a selected state change its
        // image.
        iconView.setSelected(true);
        if (animate) {
            titleView.setTextColor(activeTextColor);
        } else {
            titleView.setTextColor(selectedTextColor);
        }

        // Null unless the navigation item had a badge.
        if (badgeItem != null) {
            badgeItem.hideIfAnimated();
        }
        if (notifyPointItem != null) {
            notifyPointItem.hideIfAnimated();
        }
    }

    public void deselect(boolean animate) {
        selected = false;
        titleView.setTextColor(inactiveTextColor);
        iconView.setSelected(false);

        if (badgeItem != null) {
            badgeItem.showIfAnimated();
        }
        if (notifyPointItem != null) {
            notifyPointItem.showIfAnimated();
        }
    }
}

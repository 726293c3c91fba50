package com.netease.edu.box.mooc.bottombar;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

    protected BottomNavigationTab() {
        super(null);
    }

    public int getIndex() {
        return index;
    }

    /**
     * An animated select uses activeTextColor and a non-animated one uses selectedTextColor.
     * Deselect always uses inactiveTextColor.
     */
    public void select(boolean animate) {
        selected = true;
        iconView.setSelected(true);
        if (animate) {
            titleView.setTextColor(activeTextColor);
        } else {
            titleView.setTextColor(selectedTextColor);
        }

        // The badge and the point are optional. Only those with animated set hide on select and
        // reappear on deselect.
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

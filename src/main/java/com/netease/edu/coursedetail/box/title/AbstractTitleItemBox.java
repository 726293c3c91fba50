/*
 * Base for a title-bar icon item: a caller sets the visible flag, update() applies it to the icon
 * view, and onClick passes a tap on that icon to the registered no-argument listener.
 */
package com.netease.edu.coursedetail.box.title;

import android.view.View;
import android.widget.ImageView;

import com.netease.framework.box.IBox;

public abstract class AbstractTitleItemBox implements IBox, View.OnClickListener {

    protected ImageView  icon;

    protected boolean    visible;

    private IBtnOnClickListener clickListener;

    @Override
    public View asView() {
        return null;
    }

    @Override
    public void bindViewModel(Object viewModel) {

    }

    /**
     * Does nothing while no icon view is held; a hidden icon uses GONE, so it also gives up its
     * layout space.
     */
    @Override
    public void update() {
        if (icon != null) {
            if (visible) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setClickListener(IBtnOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v == icon && clickListener != null) {
            clickListener.onClick();
        }
    }

}

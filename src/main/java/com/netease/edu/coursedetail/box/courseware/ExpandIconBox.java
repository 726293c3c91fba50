/*
 * Switches an ImageView supplied by the caller between up and down arrow drawables. expand and
 * collapse store the state and redraw at once, so callers need not call update. It owns no view of
 * its own, so asView returns null.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.netease.framework.box.IBox;
import com.netease.skinswitch.SkinManager;

public class ExpandIconBox implements IBox {

    /**
     * Loaded once from SkinManager and shared by every instance.
     */
    private static Drawable arrowUpDrawable = SkinManager.getInstance().getDrawable2("ic_course_detail_arrow_up");
    private static Drawable arrowDownDrawable = SkinManager.getInstance().getDrawable2("ic_course_detail_arrow_down");

    private ImageView iconView;
    private boolean expanded = false;

    public ExpandIconBox(ImageView iconView) {
        this.iconView = iconView;
    }

    public void expand() {
        expanded = true;
        update();
    }

    public void collapse() {
        expanded = false;
        update();
    }

    @Override
    public View asView() {
        return null;
    }

    @Override
    public void bindViewModel(Object viewModel) {

    }

    @Override
    public void update() {
        if (expanded) {
            iconView.setImageDrawable(arrowUpDrawable);
        } else {
            iconView.setImageDrawable(arrowDownDrawable);
        }
    }
}

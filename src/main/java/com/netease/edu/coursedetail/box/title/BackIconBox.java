/*
 * Title-bar back icon whose only behaviour is to relay clicks: a tap on its icon view calls the
 * held listener when one is set, and it has no view, model or update work of its own.
 */
package com.netease.edu.coursedetail.box.title;

import android.view.View;
import android.widget.ImageView;

import com.netease.framework.box.IBox;

public class BackIconBox implements IBox, View.OnClickListener {

    private ImageView icon;

    private IBtnOnClickListener clickListener;

    @Override
    public View asView() {
        return null;
    }

    @Override
    public void bindViewModel(Object viewModel) {

    }

    @Override
    public void update() {

    }

    @Override
    public void onClick(View v) {
        if (v != null && v == icon && clickListener != null) {
            clickListener.onClick();
        }
    }
}

/*
 * An image button for a title bar that lays itself out as a 50dp-wide, full-height cell pinned to
 * the right of a RelativeLayout parent. Its icon comes from a ViewModel, which must be bound
 * through bindViewModel or setViewModel before update copies the icon into the view. tintIcon
 * later recolours whatever drawable is currently shown.
 */
package com.netease.edu.study.browser.box;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.edu.study.browser.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

public class TitleBarActionImageBox extends AppCompatImageView implements IBox {

    public TitleBarActionImageBox(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // The ALIGN_PARENT_RIGHT rule is honoured only by a RelativeLayout parent. The 50dp width
        // is converted to pixels for the screen density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(50), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setScaleType(ImageView.ScaleType.CENTER);
        setLayoutParams(params);
        setBackground(ResourcesUtils.getDrawable(R.drawable.edu_selector_clickable_item_bg));
    }

    private ViewModel viewModel;


    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object model) {
        setViewModel((ViewModel) model);
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // update needs a bound ViewModel. A null icon leaves the current drawable unchanged.
        if (viewModel.icon != null) {
            setImageDrawable(viewModel.icon);
        }
    }

    public void tintIcon(@ColorInt int color) {
        Drawable drawable = getDrawable();
        // Does nothing until update has put a drawable in place.
        if (drawable != null) {
            setImageDrawable(ResourcesUtils.tintDrawable(drawable, color));
        }
    }

    public static class ViewModel {

        private Drawable icon;

        public ViewModel(Drawable icon) {
            this.icon = icon;
        }
    }
}

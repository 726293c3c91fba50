/*
 * Shows a single module title whose text, size and top margin come from the bound model. Binding
 * only stores the model; update applies it, or hides the whole box when none is bound.
 */
package com.netease.edu.box;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;

/**
 * 模块标题
 */
public class ModuleTitleBox extends LinearLayout implements IBox<ModuleTitleBox.ViewModel> {

    private TextView titleView;
    private ViewModel viewModel;

    public ModuleTitleBox(Context context) {
        super(context);
        inflate(context, R.layout.edu_box_module_title, this);
        titleView = (TextView) findViewById(R.id.edu_box_module_title_text);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(viewModel.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewModel.textSize);
        ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).topMargin = DensityUtils.dpToPx(viewModel.marginTop);
        // Changing the params object in place does not start a layout pass, so one is requested
        // for the new margin to take effect.
        titleView.requestLayout();
    }

    public static class ViewModel implements IViewModel {
        private String title;
        /** 字号，单位sp */
        private int textSize = 16;
        /** 标题上边距，单位dp */
        private int marginTop = 12;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public void setMarginTop(int marginTop) {
            this.marginTop = marginTop;
        }
    }
}

/*
 * Shows a fixed guide text in a popup either below or above an anchor view.
 */
package com.netease.edu.unitpage.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.edu.unitpage.R;

/**
 * 学习地图入口旁的提示气泡，点击任意处消失
 */
public class LearningMapGuideWindow extends PopupWindow {

    public enum Style {
        show_below_view, show_above_view
    }

    public LearningMapGuideWindow(Context context) {
        super(context);
        TextView tipView = new TextView(context);
        tipView.setText(R.string.unit_page_learning_map_guide);
        tipView.setBackgroundResource(R.drawable.unit_page_guide_bg);
        setContentView(tipView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void show(View anchor, Style style) {
        if (style == Style.show_above_view) {
            // Measures the tip with no size limit so its height is known before it is shown. The y
            // offset moves the popup from the anchor's bottom past the anchor and the tip: an
            // anchor of 40 px and a tip of 60 px give -100, so the tip's bottom meets the anchor's
            // top.
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight());
        } else {
            showAsDropDown(anchor);
        }
    }
}

/*
 * Bubble tip shown above the mic request button. It wraps its content, has a transparent
 * background, and closes on a touch outside it.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.edu.study.live.R;

/**
 * 请麦按钮上方的气泡提示，点击外部消失
 */
public class InteractionPopupWindow extends PopupWindow {

    public InteractionPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_interaction_tip, null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets a transparent background. PopupWindow relies on having a background to dismiss on
        // outside touch.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /**
     * 在 anchor 上方显示 text
     */
    public void showTip(View anchor, String text) {
        ((TextView) getContentView().findViewById(R.id.interaction_tip_text)).setText(text);
        // The content is measured before showing because its height is needed for the offset
        // below. Unspecified specs let it take its natural size.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The vertical offset lifts the bubble from the anchor's bottom edge to above its top. For
        // example, with an anchor 48px tall and a tip 60px tall, the offset is -108, so the bubble
        // ends just where the anchor starts.
        showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight());
    }
}

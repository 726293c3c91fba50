/*
 * Shows a single popup of stream rates above an anchor view and reports the tapped rate to a
 * listener. A static field holds the open popup, so each call to show first closes the previous
 * one through dismiss. The keys of the map are the row labels, and each value travels with its key
 * to the listener. Tapping a row does not close the popup; the caller decides whether to call
 * dismiss.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.edu.study.live.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 码率选择：列出直播流的各码率（键为码率名），当前码率为 selected；同一时间只有一个
 */
public class RateSelectPopupWindow {

    /**
     * The one open popup, or null; shared by show and dismiss so at most one rate list is on
     * screen.
     */
    private static PopupWindow popupWindow;

    public static void show(Context context, View anchor, LinkedHashMap<String, String> rates, String currentRate,
                            final OnSelectChangedListener listener) {
        // Runs before the input checks, so a call with an empty map still closes any popup already
        // open.
        dismiss();
        if (anchor == null || rates == null || rates.isEmpty()) {
            return;
        }
        LinearLayout list = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_rate_select, null);
        for (Map.Entry<String, String> rate : rates.entrySet()) {
            final String item = rate.getKey();
            final String rateText = rate.getValue();
            TextView rateView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_rate_select, list, false);
            rateView.setText(item);
            // Only the row whose key equals currentRate is marked selected; a null or unknown
            // currentRate leaves every row unselected.
            rateView.setSelected(item.equals(currentRate));
            rateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectChanged(item, rateText);
                }
            });
            list.addView(rateView);
        }
        // The last argument makes the popup focusable, so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background rather than none.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The list has not been laid out yet, so it is measured here to know its height before
        // positioning.
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The drop-down would sit below the anchor, and the offset lifts it by the anchor's height
        // plus its own. For example, with a 40 px anchor and a 120 px list the offset is -160, so
        // the popup's bottom meets the anchor's top.
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - list.getMeasuredHeight());
    }

    public static void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public interface OnSelectChangedListener {

        void onSelectChanged(String item, String rateText);
    }
}

/*
 * Base for full-screen filter and sort popups: a subclass passes in its inflated content view and
 * calls setupPopup, after which showAtAnchor shows the popup just below an anchor view.
 */
package com.netease.edu.study.enterprise.personal.box.filter;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.framework.util.DensityUtils;

public abstract class AbstractFilterPopupWindow extends PopupWindow {
    protected View contentView;

    protected AbstractFilterPopupWindow(View contentView) {
        super(contentView);
        this.contentView = contentView;
    }

    protected void setupPopup() {
        // A tap on the content view's own area that no child takes closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // A transparent background draws nothing behind the content while touches outside still
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showAtAnchor(View anchor) {
        // API 24 and above: place the popup below the anchor manually
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(anchor);
        } else {
            int[] locaitons = new int[2];
            anchor.getLocationOnScreen(locaitons);
            // fit the popup into the space below the anchor
            int height=this.getHeight();
            // Applies when setupPopup's full-screen height is still set or the height would not
            // fit the screen; e.g. screen 1920, anchor top 300 and anchor height 100 give 1520.
            if(height==ViewGroup.LayoutParams.MATCH_PARENT || DensityUtils.getScreenHeight()<=height){
                this.setHeight(DensityUtils.getScreenHeight() - locaitons[1] - anchor.getHeight());
            }
            showAtLocation(anchor, Gravity.NO_GRAVITY, locaitons[0], locaitons[1] + anchor.getHeight());
        }
    }
}

/*
 * Base class for a vertical text-list popup. Subclasses must set context before initViews, choose
 * width in initWidth and build each row in addItemView. setItems replaces the rows, and show wraps
 * contentLayout in a PopupWindow on first use.
 */
package com.netease.edu.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 文字列表弹窗的基类：子类决定宽度和每一行的样式，行按顺序插在contentLayout的最前面
 */
public abstract class AbstractListPopupWindow {
    protected Context context;
    protected LayoutInflater inflater;
    protected LinearLayout contentLayout;
    protected PopupWindow popupWindow;
    protected int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected OnListPopupItemListener itemClickListener;
    private int itemCount = 0;

    protected void initViews() {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // initWidth runs after contentLayout exists, so subclasses may use it there.
        initWidth();
    }

    protected abstract void initWidth();

    protected abstract void addItemView(int index, String item, int totalCount);

    public void setOnItemListener(OnListPopupItemListener listener) {
        itemClickListener = listener;
    }

    /**
     * 先移除上一次加入的行，布局里原有的其它子View保留
     */
    public void setItems(String[] items) {
        // Assumes the previous rows are the first itemCount children; on the first call itemCount
        // is 0 and nothing is removed.
        contentLayout.removeViews(0, itemCount);
        itemCount = items.length;
        for (int i = 0; i < items.length; i++) {
            addItemView(i, items[i], items.length);
        }
    }

    /**
     * 显示在anchor下方，left、top为相对anchor左下角的偏移
     */
    public void show(View anchor, int left, int top) {
        // The PopupWindow is built only once, so width must be final before the first show; later
        // width changes have no effect.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.showAsDropDown(anchor, left, top);
    }

    public interface OnListPopupItemListener {
        void onItemClick(int position);
    }
}

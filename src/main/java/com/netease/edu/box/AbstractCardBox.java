/*
 * Base for card boxes that lay out children in a RelativeLayout and take a CardViewModel; the box
 * itself serves as its view, and subclasses supply the rest of the box contract.
 */
package com.netease.edu.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.edu.box.column.CardViewModel;
import com.netease.framework.box.IBox;

/**
 * 卡片类 box 的基类，绑定 CardViewModel
 */
public abstract class AbstractCardBox extends RelativeLayout implements IBox<CardViewModel> {

    public AbstractCardBox(Context context) {
        super(context);
    }

    public AbstractCardBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View asView() {
        return this;
    }
}

/*
 * A home page box that only shows a bg4 background. It inflates no layout and ignores any bound
 * view model and any update. Its empty ViewModel carries no data and serves only as a home item
 * view model of its own class.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox;

public class HomeEmptyProjectBox extends LinearLayout implements IBox {
    public HomeEmptyProjectBox(Context context) {
        this(context,null);
    }

    public HomeEmptyProjectBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeEmptyProjectBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.bg4);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object o) {

    }

    @Override
    public void update() {

    }

    public static class ViewModel implements IHomeItemViewModel {

    }
}

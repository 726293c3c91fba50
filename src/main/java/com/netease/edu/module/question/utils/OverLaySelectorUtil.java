/*
 * Builds a drawable that shows a plain background colour normally, and while pressed shows that
 * colour with the focus colour layered on top.
 */
package com.netease.edu.module.question.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;

/**
 * 描述 触摸有颜色层
 **/
public class OverLaySelectorUtil {
    public static  Drawable  createSelector(@ColorInt int bgColor, @ColorInt int focusColor) {
        Drawable bg  = new ColorDrawable(bgColor);
        Drawable color  = new ColorDrawable(focusColor);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bg, color});
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, layerDrawable);
        // The empty state set matches every state, so it must be added after the pressed state, or
        // it would always win.
        stateListDrawable.addState(new int[]{}, bg);
        return stateListDrawable;
    }
}
